/*
 * Lists catalog tree nodes by label. The row whose layout position equals currPos gets dark text
 * and the others pale text.
 */
package com.zennotro.zmosce.adapter.question;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.commen.tree.CourseTreeNodeTotalMapBean;

import java.util.List;

public class QuestionCatalogAdapter extends BaseQuickAdapter<CourseTreeNodeTotalMapBean.CourseTreeNodeModel, BaseViewHolder> {

    private int currPos = 0;

    public QuestionCatalogAdapter(List<CourseTreeNodeTotalMapBean.CourseTreeNodeModel> data) {
        super(R.layout.item_view_dialog_question_catalog, data);
    }

    /**
     * Stores the position without rebinding, so rows already shown keep their colors until their
     * next bind. Use the two-argument form with true to repaint at once.
     */
    public void setCurrPos(int currPos) {
        setCurrPos(currPos, false);
    }

    public void setCurrPos(int currPos, boolean notifyNow) {
        this.currPos = currPos;
        if (notifyNow) {
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CourseTreeNodeTotalMapBean.CourseTreeNodeModel item) {
        if (item == null) {
            return;
        }
        int pos = helper.getLayoutPosition();
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.label);
        if (pos == currPos) {
            // Both branches set a color because a recycled row would otherwise keep the color of
            // the item it showed before.
            tvName.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        } else {
            tvName.setTextColor(getContext().getResources().getColor(R.color.color_bcc7ce));
        }
    }
}
