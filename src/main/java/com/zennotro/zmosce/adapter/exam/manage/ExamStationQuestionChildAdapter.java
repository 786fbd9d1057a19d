/*
 * Lists the question titles of an exam station, numbering each row from its layout position.
 */
package com.zennotro.zmosce.adapter.exam.manage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;

import java.util.List;

/**
 * 考试管理考站下考题子项
 */
public class ExamStationQuestionChildAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ExamStationQuestionChildAdapter(List<String> data) {
        super(R.layout.item_exam_manage_station_question_chlid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item == null) {
            return;
        }

        // Numbering starts at one, so the row at position 0 reads 考题1 and the row at position 2
        // reads 考题3.
        helper.setText(R.id.tv_question_num, "考题" + (helper.getLayoutPosition() + 1));
        helper.setText(R.id.tv_question_name, item);
    }


}
