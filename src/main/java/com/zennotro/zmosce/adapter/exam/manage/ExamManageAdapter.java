/*
 * Binds exams to list cards showing the name, date range and classes, plus a status badge and an
 * action button chosen by the numeric state. States 0, 1 and 2 give the not-started, in-progress
 * and ended badges with a view button. Any other value marks the exam as voided and turns the
 * button into a delete action that passes the row's bean to the registered ExamListener.
 */
package com.zennotro.zmosce.adapter.exam.manage;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.ExamMessageBean;
import com.zennotro.zmosce.util.TimeUtils;

import java.util.List;

/**
 * 考试管理列表
 */
public class ExamManageAdapter extends BaseQuickAdapter<ExamMessageBean, BaseViewHolder> {

    /**
     * The field is read when the delete button is tapped, not at bind time, so a listener set
     * after the rows are bound still receives the click; while it is null, taps do nothing.
     */
    private ExamListener listener;

    public ExamManageAdapter(List<ExamMessageBean> data) {
        super(R.layout.item_exam_manage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamMessageBean item) {
        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_exam_name, item.name);
        // Both stamps go through Long.valueOf and TimeUtils with the pattern yyyy.MM.dd, so the
        // line reads 考试时间 | start - end with dates only and no time of day.
        helper.setText(R.id.tv_start_end_time, "考试时间" + " | " +
                TimeUtils.getTimeFromByFormatStr(Long.valueOf(item.startTimeStamp), "yyyy.MM.dd")
                + " - " + TimeUtils.getTimeFromByFormatStr(Long.valueOf(item.endTimeStamp), "yyyy.MM.dd"));
        helper.setText(R.id.tv_exam_students, item.classStr);

        TextView examStatus = helper.getView(R.id.tv_exam_status);
        TextView viewExam = helper.getView(R.id.tv_view_exam);
        if (item.state == 0) {
            //未开始
            examStatus.setText("考试未开始");
            examStatus.setBackgroundResource(R.drawable.bg_f7812e_conner_tr_bl_8);
            viewExam.setText("查看考试");
            viewExam.setBackgroundResource(R.drawable.bg_theme_conner_30);
        } else if (item.state == 1) {
            //进行中
            examStatus.setText("考试进行中");
            examStatus.setBackgroundResource(R.drawable.bg_f7812e_conner_tr_bl_8);
            viewExam.setText("查看考试");
            viewExam.setBackgroundResource(R.drawable.bg_theme_conner_30);
        } else if (item.state == 2) {
            //已结束
            examStatus.setText("考试已结束");
            examStatus.setBackgroundResource(R.drawable.bg_bcc7ce_conner_tr_bl_8);
            viewExam.setText("查看考试");
            viewExam.setBackgroundResource(R.drawable.bg_theme_conner_30);
        } else {
            //已作废
            examStatus.setText("考试已作废");
            examStatus.setBackgroundResource(R.drawable.bg_bcc7ce_conner_tr_bl_8);
            viewExam.setText("删除考试");
            viewExam.setBackgroundResource(R.drawable.bg_f7812e_conner_30);
            viewExam.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDeleteExam(item);
                }
            });
        }
    }

    public void setListener(ExamListener listener) {
        this.listener = listener;
    }

    public interface ExamListener {
        void onDeleteExam(ExamMessageBean item);
    }

}
