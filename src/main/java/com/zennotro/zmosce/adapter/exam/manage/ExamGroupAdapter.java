/*
 * Binds exam groups to a single-selection title list, showing each group's name. The row whose
 * layout position equals currPos gets the bg_f6f6f6 background and theme text color, while every
 * other row is white with color_999999 text.
 */
package com.zennotro.zmosce.adapter.exam.manage;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.exam.ExamGroupBean;

import java.util.List;

/**
 * 考试管理分组
 */
public class ExamGroupAdapter extends BaseQuickAdapter<ExamGroupBean.Group, BaseViewHolder> {

    /**
     * Index of the highlighted row; it starts at 0, so the first group is highlighted before
     * setCurrPos is ever called.
     */
    private int currPos = 0;

    public ExamGroupAdapter(List<ExamGroupBean.Group> data) {
        super(R.layout.item_exam_manage_title, data);
    }

    public void setCurrPos(int pos) {
        this.currPos = pos;
        // Every row is rebound, so the old highlight clears and the new one appears; an index
        // outside the list leaves no row highlighted.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamGroupBean.Group item) {
        if (item == null) {
            return;
        }

        int pos = helper.getLayoutPosition();
        TextView textView = helper.getView(R.id.tv_exam_group);
        textView.setText(item.groupName);
        if (currPos == pos) {
            textView.setBackgroundResource(R.color.bg_f6f6f6);
            textView.setTextColor(getContext().getResources().getColor(R.color.color_theme));
        } else {
            textView.setBackgroundResource(R.color.white);
            textView.setTextColor(getContext().getResources().getColor(R.color.color_999999));
        }
    }
}
