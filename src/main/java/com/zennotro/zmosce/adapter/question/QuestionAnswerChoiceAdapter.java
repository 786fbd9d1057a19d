/*
 * Lists the options of a choice question and marks one as checked. An option picked through
 * setAnswerPos wins; otherwise the previously saved answer from setStuAnswer is shown. Each row's
 * label joins QuestionHelper.getOption(oitem) with the option content.
 */
package com.zennotro.zmosce.adapter.question;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.question.QuestionDetailBean;
import com.zennotro.zmosce.manage.QuestionHelper;

import java.util.List;

/**
 * 题目选项adapter
 */
public class QuestionAnswerChoiceAdapter extends BaseQuickAdapter<QuestionDetailBean.QuestionTitleList.QuestionOptions, BaseViewHolder> {
    private int answerPos = -1; //选择的答案
    private int stuAnswer = -1; //已经做过的答案
    private boolean isAnswer;   //是否已经选择答案

    public QuestionAnswerChoiceAdapter(List<QuestionDetailBean.QuestionTitleList.QuestionOptions> data) {
        super(R.layout.item_question_answer_choice, data);
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    /**
     * The saved answer is 1-based. A non-numeric string leaves both stuAnswer and isAnswer
     * unchanged, and this method never refreshes the rows.
     */
    public void setStuAnswer(String stuAnswer) {
        try {
            this.stuAnswer = Integer.parseInt(stuAnswer);
            isAnswer = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAnswerPos(int answerPos) {
        this.answerPos = answerPos;
        isAnswer = true;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionDetailBean.QuestionTitleList.QuestionOptions bean) {
        if (bean == null) {
            return;
        }
        int position = helper.getLayoutPosition();
        // For example, a stuAnswer of "3" with no pick checks position 2; after setAnswerPos(0),
        // only position 0 is checked.
        if (answerPos == position || (stuAnswer - 1 == position && answerPos == -1)) {
            helper.setImageResource(R.id.iv_answer, R.mipmap.icon_question_answer_checked);
        } else {
            helper.setImageResource(R.id.iv_answer, R.mipmap.icon_question_answer_uncheck);
        }
        helper.setText(R.id.tv_answer_child, QuestionHelper.getOption(bean.oitem) + "  " + bean.ocontent);
    }
}
