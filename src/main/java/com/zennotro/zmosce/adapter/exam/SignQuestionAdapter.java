/*
 * Lists question names as plain strings and numbers each row from its position.
 */
package com.zennotro.zmosce.adapter.exam;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;

import java.util.List;

/**
 * @Desc: 考站签到考题适配器
 */
public class SignQuestionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public SignQuestionAdapter(List<String> data) {
        super(R.layout.item_sign_question, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item == null) {
            return;
        }
        int layoutPosition = helper.getLayoutPosition();

        // The label is the position plus one, so the first row reads 考题1, and the string itself
        // fills the name field.
        helper.setText(R.id.tv_question_num, "考题" + (layoutPosition + 1));
        helper.setText(R.id.tv_question_name, item);

    }


}
