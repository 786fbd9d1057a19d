/*
 * Shows the teachers of one exam place, one avatar and name per cell. ExamStationChildAdapter
 * creates this adapter on every bind and lays it out in a three-column grid.
 */
package com.zennotro.zmosce.adapter.exam.manage;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.ExamStationManageBean;
import com.zennotro.zmosce.util.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 考试管理考站老师子项
 */
public class ExamStationTeacherChildAdapter extends BaseQuickAdapter<ExamStationManageBean.Exam.ExamPlace.Teacher, BaseViewHolder> {

    public ExamStationTeacherChildAdapter(List<ExamStationManageBean.Exam.ExamPlace.Teacher> data) {
        super(R.layout.item_exam_manage_station_teacher_chlid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamStationManageBean.Exam.ExamPlace.Teacher item) {
        if (item == null) {
            return;
        }

        CircleImageView headView = helper.getView(R.id.iv_teacher_head);
        TextView tvName = helper.getView(R.id.tv_teacher_name);

        // The avatar path comes from headportraitPath and is loaded through GlideUtil using the
        // adapter's context.
        GlideUtil.loadImage(getContext(), item.headportraitPath, headView);
        tvName.setText(item.name);
    }
}
