/*
 * Binds collected question rows by styling only the action button. Every non-null bean gets the
 * same "查看题目" text, theme colour and stroked background, and no bean field is read.
 */
package com.zennotro.zmosce.adapter.question;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.home.CollectQuestionBean;

import java.util.List;

/**
 * 收藏题目列表adapter
 */
@Deprecated
public class CollectQuestionAdapter extends BaseQuickAdapter<CollectQuestionBean, BaseViewHolder> {
    public CollectQuestionAdapter(List<CollectQuestionBean> data) {
        super(R.layout.item_collect_question, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectQuestionBean bean) {
        if (bean == null) {
            return;
        }
        // Nothing here depends on the bean, so all bound rows look the same apart from layout
        // defaults.
        TextView tvExamBtn = helper.getView(R.id.tv_exam_btn);
        tvExamBtn.setText("查看题目");
        tvExamBtn.setTextColor(getContext().getResources().getColor(R.color.color_theme));
        tvExamBtn.setBackgroundResource(R.drawable.bg_theme_stroke_conner_20);
    }
}
