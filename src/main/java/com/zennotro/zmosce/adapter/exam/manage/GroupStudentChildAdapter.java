/*
 * Binds the students of an exam group. Each row shows an avatar, name, student number and class,
 * plus a nested vertical list of the stations and questions assigned to that student. The nested
 * GroupStudentQuestionChildAdapter is built fresh from the student's examPlaceList on every bind,
 * so a recycled row always shows the current student's stations.
 */
package com.zennotro.zmosce.adapter.exam.manage;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.ExamGroupBean;
import com.zennotro.zmosce.util.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 分组下学生子项
 */
public class GroupStudentChildAdapter extends BaseQuickAdapter<ExamGroupBean.Group.Student, BaseViewHolder> {

    public int examType;

    public GroupStudentChildAdapter(List<ExamGroupBean.Group.Student> data) {
        super(R.layout.item_exam_manage_group_student_chlid, data);
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamGroupBean.Group.Student item) {
        if (item == null) {
            return;
        }

        CircleImageView headView = helper.getView(R.id.iv_student_head);
        GlideUtil.loadImage(getContext(), item.headportrait, headView);
        helper.setText(R.id.tv_student_name, item.userName);

        // The label ends in a full-width colon, so the text reads 学号： followed directly by
        // userCode.
        helper.setText(R.id.tv_student_code, "学号：" + item.userCode);
        helper.setText(R.id.tv_exam_place_info, item.userClass);
        RecyclerView rvQuestion = helper.getView(R.id.recyclerView);
        GroupStudentQuestionChildAdapter questionAdapter =
                new GroupStudentQuestionChildAdapter(item.examPlaceList);
        rvQuestion.setLayoutManager(new LinearLayoutManager(getContext()));
        rvQuestion.setAdapter(questionAdapter);

    }
}
