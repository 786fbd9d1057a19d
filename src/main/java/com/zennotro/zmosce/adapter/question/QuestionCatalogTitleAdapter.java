/*
 * Lists question details by course name. An answered or unanswered label appears on each row only
 * in mock or exam mode before answering is finished; in every other case the label is hidden.
 */
package com.zennotro.zmosce.adapter.question;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.question.QuestionDetailBean;

import java.util.List;

public class QuestionCatalogTitleAdapter extends BaseQuickAdapter<QuestionDetailBean, BaseViewHolder> {
    private boolean isMockOrExam = false;
    private boolean isAnswerFinish = false;

    public QuestionCatalogTitleAdapter(List<QuestionDetailBean> data) {
        super(R.layout.item_question_title_catalog, data);
    }

    /**
     * Neither flag setter refreshes the list, so a change takes effect only at the next bind.
     */
    public void setMockOrExam(boolean mockOrExam) {
        isMockOrExam = mockOrExam;
    }

    public void setAnswerFinish(boolean answerFinish) {
        isAnswerFinish = answerFinish;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuestionDetailBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_question_title, item.courseName);
        TextView tvStatus = helper.getView(R.id.tv_answer_status);
        if (isMockOrExam && !isAnswerFinish) {
            tvStatus.setVisibility(View.VISIBLE);
            // Answered rows get grey text and unanswered ones the theme color, so remaining
            // questions stand out.
            if (item.isAnswer) {
                tvStatus.setText("已作答");
                tvStatus.setTextColor(getContext().getResources().getColor(R.color.color_999999));
            } else {
                tvStatus.setText("未作答");
                tvStatus.setTextColor(getContext().getResources().getColor(R.color.color_theme));
            }
        } else {
            tvStatus.setVisibility(View.GONE);
        }
    }
}
