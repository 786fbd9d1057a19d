/*
 * Binds exams for the station-by-exam view, using the same title row layout as the exam group list
 * and showing the exam name. The row whose layout position equals currPos gets the bg_f6f6f6
 * background and theme text color; the rest are white with color_999999 text.
 */
package com.zennotro.zmosce.adapter.exam.manage;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.ExamStationManageBean;

import java.util.List;

/**
 * 以考试维度的考站列表
 */
public class ExamStationAdapter extends BaseQuickAdapter<ExamStationManageBean.Exam, BaseViewHolder> {

    private int currPos = 0;

    public ExamStationAdapter(List<ExamStationManageBean.Exam> data) {
        super(R.layout.item_exam_manage_title, data);
    }

    /**
     * All rows are redrawn, so the previous highlight clears; currPos starts at 0, so the first
     * exam stays highlighted until this is called.
     */
    public void setCurrPos(int currPos) {
        this.currPos = currPos;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamStationManageBean.Exam item) {
        if (item == null) {
            return;
        }

        int pos = helper.getLayoutPosition();
        TextView tvName = helper.getView(R.id.tv_exam_group);
        tvName.setText(item.examName);

        if (currPos == pos) {
            tvName.setBackgroundResource(R.color.bg_f6f6f6);
            tvName.setTextColor(getContext().getResources().getColor(R.color.color_theme));
        } else {
            tvName.setBackgroundResource(R.color.white);
            tvName.setTextColor(getContext().getResources().getColor(R.color.color_999999));
        }
    }
}
