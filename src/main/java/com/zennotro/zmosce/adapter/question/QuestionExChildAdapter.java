/*
 * Binds one chapter row of a station with its course name, question count and practised
 * percentage.
 */
package com.zennotro.zmosce.adapter.question;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.question.StationBean;

import java.util.List;

public class QuestionExChildAdapter extends BaseQuickAdapter<StationBean.StationChild, BaseViewHolder> {
    public QuestionExChildAdapter(List<StationBean.StationChild> data) {
        super(R.layout.item_question_ex_child, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StationBean.StationChild item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_child_name, item.courseName);
        helper.setText(R.id.tv_exam_count, item.total + "道题");
        // Double division then an int cast truncates: 1 of 3 gives 33.33, shown as 33%.
        helper.setText(R.id.tv_exam_percent, "已试练" + (int) ((double) item.completedCount / item.total * 100) + "%");
    }
}
