/*
 * Binds exam places to cards that each hold two nested lists: a three-column grid of teachers and,
 * unless examType is 1, a vertical list of question titles. Every bind creates fresh child
 * adapters from the place's teacherList and topicList. Two values read at bind time decide what
 * appears: canUpdateTeacher shows an update button that reports the place to the UpdateListener,
 * and examType shows or hides the question block.
 */
package com.zennotro.zmosce.adapter.exam.manage;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.ExamStationManageBean;

import java.util.List;

/**
 * 考试管理考站子项
 */
public class ExamStationChildAdapter extends BaseQuickAdapter<ExamStationManageBean.Exam.ExamPlace, BaseViewHolder> {

    /**
     * Neither this nor examType triggers a redraw when set, so both must be set before rows are
     * bound, or rows bound earlier keep their old layout.
     */
    private boolean canUpdateTeacher = false;
    private int examType;
    private UpdateListener listener;

    public ExamStationChildAdapter(List<ExamStationManageBean.Exam.ExamPlace> data) {
        super(R.layout.item_exam_manage_station_chlid, data);
    }

    public void setCanUpdateTeacher(boolean canUpdateTeacher) {
        this.canUpdateTeacher = canUpdateTeacher;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamStationManageBean.Exam.ExamPlace item) {
        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_exam_place_info, "考场信息" + " | " + item.examPlace);
        // For a studentSize of 6, this reads 同时容纳考生6人.
        helper.setText(R.id.tv_exam_place_num, "同时容纳考生" + item.studentSize + "人");

        //设置老师列表
        RecyclerView rvTeacher = helper.getView(R.id.rv_teacher);
        ExamStationTeacherChildAdapter adapter = new ExamStationTeacherChildAdapter(item.teacherList);
        // The grid has three columns, so seven teachers fill three rows holding three, three and
        // one.
        rvTeacher.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvTeacher.setAdapter(adapter);
        //设置修改老师按钮
        TextView tvUpdate = helper.getView(R.id.tv_update_btn);
        if (!canUpdateTeacher) {
            tvUpdate.setVisibility(View.GONE);
        } else {
            tvUpdate.setVisibility(View.VISIBLE);
            tvUpdate.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUpdateTeacher(item);
                }
            });
        }
        //设置考题板块
        RelativeLayout rlQuestion = helper.getView(R.id.rl_exam_question);
        // Only the value 1 hides the questions; the default 0 and any other type show them.
        if (examType == 1) {
            rlQuestion.setVisibility(View.GONE);
        } else {
            rlQuestion.setVisibility(View.VISIBLE);
            RecyclerView rvQuestion = helper.getView(R.id.rv_question);
            ExamStationQuestionChildAdapter questionAdapter = new ExamStationQuestionChildAdapter(item.topicList);
            rvQuestion.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            rvQuestion.setAdapter(questionAdapter);
        }

    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public interface UpdateListener {
        void onUpdateTeacher(ExamStationManageBean.Exam.ExamPlace item);
    }
}
