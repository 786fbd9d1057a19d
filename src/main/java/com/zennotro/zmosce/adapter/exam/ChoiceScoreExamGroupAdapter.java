/*
 * Renders exam group names as text tabs. The row whose layout position equals choicePos is drawn
 * in 16sp dark text, and every other row in 14sp grey.
 */
package com.zennotro.zmosce.adapter.exam;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.util.ZMStringUtil;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ChoiceScoreExamGroupAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Zero-based row index of the highlighted entry; the first row is highlighted until
     * setChoicePos is called.
     */
    private int choicePos = 0;

    /**
     * Rebinds every row because both the old and the new selection change style.
     */
    public void setChoicePos(int choicePos) {
        this.choicePos = choicePos;
        notifyDataSetChanged();
    }

    public ChoiceScoreExamGroupAdapter(@Nullable List<String> data) {
        super(R.layout.item_select_exam_group, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, String s) {
        // An empty name is skipped entirely, so that row gets neither text nor styling.
        if (ZMStringUtil.isEmpty(s)) {
            return;
        }
        int layoutPosition = baseViewHolder.getLayoutPosition();
        TextView textView = baseViewHolder.getView(R.id.tv_exam_group);
        textView.setText(s);
        if (choicePos == layoutPosition) {
            textView.setTextSize(16);
            textView.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        } else {
            textView.setTextSize(14);
            textView.setTextColor(getContext().getResources().getColor(R.color.color_999999));
        }
    }
}
