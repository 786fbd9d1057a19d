/*
 * Binds each question title as a row with the question text, an answer box and, for station_one, a
 * score control. Typed answers are written back into the row's item and raise a flag the host
 * reads through isInputAnswer. In scoring mode, a tap on the score control opens InputScoreDialog.
 * The entered score is capped and checked against the sum of the other rows. Only then is it
 * stored on the item and announced with a do_score event.
 */
package com.zennotro.zmosce.adapter.question;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.question.QuestionDetailBean;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.util.ArithUtil;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.EmojiInputFilter;
import com.zennotro.zmosce.widget.QuestionScoreBtnView;
import com.zennotro.zmosce.widget.dialog.InputScoreDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionAnswerInputAdapter extends BaseQuickAdapter<QuestionDetailBean.QuestionTitleList, BaseViewHolder> {
    /**
     * Upper bound both for one row's score and for the sum of all rows' scores; it stays 0 until
     * setMaxScore is called.
     */
    private double maxScore;
    private boolean isViewScore;
    private boolean isScore;
    private boolean isAnswerQuestion = false;
    private boolean isInputAnswer = false;
    private String stationType;

    public QuestionAnswerInputAdapter(List<QuestionDetailBean.QuestionTitleList> data) {
        super(R.layout.item_question_answer_input, data);
    }

    public void setMaxScore(double maxScore) {
        this.maxScore = maxScore;
    }

    public void setStationType(String stationType) {
        this.stationType = stationType;
    }

    /**
     * This setter, like setScore and setStationType, does not refresh the list, so call it before
     * rows bind or refresh afterwards.
     */
    public void setViewScore(boolean viewScore) {
        isViewScore = viewScore;
    }

    public void setScore(boolean score) {
        isScore = score;
    }

    /**
     * When true, answer editing is turned off for every row. Unlike the other setters, it rebinds
     * all rows at once so the change shows.
     */
    public void setAnswerQuestion(boolean answerQuestion) {
        isAnswerQuestion = answerQuestion;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuestionDetailBean.QuestionTitleList item) {
        if (item == null) {
            return;
        }
        // Captured at bind time and later compared with indexes into getData(), so this row is
        // left out of the score sum.
        int pos = helper.getLayoutPosition();
        QuestionScoreBtnView questionScoreView = helper.getView(R.id.questionScoreView);
        TextView tvScoreTitle = helper.getView(R.id.tv_view_title_score);
        if ("station_one".equals(stationType)) {
            // View mode shows a read-only score line, with the real score only when isScore is set
            // and a masked value otherwise. The other branch shows the tappable score control,
            // with the item's score if it was scored before and the placeholder otherwise.
            if (isViewScore) {
                questionScoreView.setVisibility(View.GONE);
                tvScoreTitle.setVisibility(View.VISIBLE);
                if (isScore) {
                    tvScoreTitle.setText("题目评分：" + item.questionTitleScore + "分");
                } else {
                    tvScoreTitle.setText("题目评分：**分");
                }
            } else {
                tvScoreTitle.setVisibility(View.GONE);
                questionScoreView.setVisibility(View.VISIBLE);
                if (item.isScore || item.isDoScore) {
                    questionScoreView.updateScoreView(item.questionTitleScore);
                } else {
                    questionScoreView.initNotScoreView();
                }
                questionScoreView.setVisibility(View.VISIBLE);
                questionScoreView.setCallback(view -> {
                    showDoScoreDialog(pos, questionScoreView, item);
                });
            }
        } else {
            questionScoreView.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_question, item.problem);
        EditText etQuestion = helper.getView(R.id.et_question);
        // Rows are recycled, so this EditText may still carry the watcher of the item it showed
        // before. Removing it before setText stops the new text from being written into that older
        // item and from setting isInputAnswer.
        if (etQuestion.getTag() != null && etQuestion.getTag() instanceof TextWatcher) {
            etQuestion.removeTextChangedListener((TextWatcher) etQuestion.getTag());
        }
        etQuestion.setText(ZMStringUtil.isNotEmpty(item.stuanswer) ? item.stuanswer : "");
        etQuestion.setEnabled(!isAnswerQuestion);
        etQuestion.setFilters(new InputFilter[]{new EmojiInputFilter()});
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Every edit is stored on the bound item straight away, so answers live in the
                // data list rather than in the views.
                item.setStuAnswer(content);
                // Nothing in this class sets the flag back to false.
                isInputAnswer = true;
            }
        };
        etQuestion.addTextChangedListener(textWatcher);
        // Kept in the tag so the next bind of this view can find and remove it.
        etQuestion.setTag(textWatcher);
    }
    public boolean isInputAnswer() {
        return isInputAnswer;
    }

    private void showDoScoreDialog(int pos, QuestionScoreBtnView questionScoreView, QuestionDetailBean.QuestionTitleList item) {
        InputScoreDialog dialog = new InputScoreDialog(getContext(), R.style.dialog);
        dialog.setOnTextSendListener(new InputScoreDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String text) {
                if (ZMStringUtil.isEmpty(text)) {
                    return;
                }
                // Example with maxScore 10 and other rows holding 3 and 4: entering 5 gives 7 + 5
                // = 12, over the limit, so the toast shows and nothing is stored. Entering 12 is
                // first capped to 10, which still fails the sum check.
                double curScore = Double.parseDouble(text);
                if (curScore > maxScore) {
                    curScore = maxScore;
                    ToastUtils.showShort("打分不能超过试题总分数");
                }
                // Sums the scores of every row except the one at pos, using ArithUtil.add.
                double oldScore = 0;
                for (int i = 0; i < getData().size(); i++) {
                    if (pos != i) {
                        oldScore = ArithUtil.add(oldScore, getData().get(i).questionTitleScore);
                    }
                }
                if ((oldScore + curScore) > maxScore) {
                    ToastUtils.showShort("总评分不能超过试题总分数");
                    return;
                }
                // 给分操作
                item.questionTitleScore = curScore;
                item.isDoScore = true;
                questionScoreView.updateScoreView(curScore);
                // The event carries no values, so listeners must read the new scores from the data
                // list.
                EventBus.getDefault().post(new EventCenter<>("do_score"));
            }

            @Override
            public void dismiss() {
            }
        });
        dialog.show();
    }
}
