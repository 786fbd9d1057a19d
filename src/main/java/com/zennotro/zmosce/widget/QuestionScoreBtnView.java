/*
 * A question's score line plus one button that asks the host to open scoring. checkAndShowScore
 * picks which score to show from the question bean and records the position that the button will
 * report. updateScoreView shows a concrete score and stores it for getCurrScore, and
 * initNotScoreView shows a masked placeholder. The button's tag marks score versus update mode,
 * but the click handler only forwards scorePos to the callback.
 */
package com.zennotro.zmosce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.bean.question.QuestionDetailBean;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.ZMStringUtil;

public class QuestionScoreBtnView extends LinearLayout {

    private static final String TAG_SCORE = "score";
    private static final String TAG_UPDATE_SCORE = "update_score";
    private TextView tv_question_score;
    private TextView tv_score;
    private QuestionScoreCallback mCallback;
    /**
     * Set only by updateScoreView. A call that shows the placeholder keeps the previous value.
     */
    private double currScore;
    /**
     * Overwritten on each checkAndShowScore call that passes the null and empty check, and
     * reported unchanged by the button.
     */
    private int scorePos;

    public QuestionScoreBtnView(Context context) {
        super(context);
        initView();
    }

    public QuestionScoreBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuestionScoreBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_exam_questioin_score_area, this, true);
        tv_question_score = rootView.findViewById(R.id.tv_question_score);
        tv_score = rootView.findViewById(R.id.tv_score);

        // The press forwards scorePos whatever the button's tag or label is.
        tv_score.setOnClickListener(v -> {
            if (mCallback != null)
                mCallback.onJump2Score(scorePos);
        });
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void checkAndShowScore(QuestionDetailBean bean, boolean isPreDraw) {
        checkAndShowScore(bean, 0, isPreDraw);
    }

    public void checkAndShowScore(QuestionDetailBean bean, int pos) {
        checkAndShowScore(bean, pos, false);
    }

    /**
     * @param bean      题目数据
     * @param pos       题目的位置
     * @param isPreDraw 是否预绘制
     */
    public void checkAndShowScore(QuestionDetailBean bean, int pos, boolean isPreDraw) {
        // A null bean or an empty title list returns before scorePos or any view is changed.
        if (bean == null || CollectionUtils.isEmpty(bean.questionTitleList))
            return;

        scorePos = pos;
        tv_score.setVisibility(View.VISIBLE);
        // In pre-draw mode, pos 0 shows videoScore and any other pos shows questionScore. An
        // unscored bean shows the placeholder instead.
        if (isPreDraw) {
            if (bean.isScore) {
                if (pos == 0) {
                    updateScoreView(bean.videoScore);
                } else {
                    updateScoreView(bean.questionScore);
                }
            } else {
                initNotScoreView();
            }
        } else {
            QuestionDetailBean.QuestionTitleList questionTitleList = null;
            // This reads the entry at pos + 1, so list index 0 is never used here. For example,
            // with a list of size 3, pos 1 reads index 2, while pos 2 finds no entry and goes to
            // the zero-score branch.
            if (bean.questionTitleList.size() > pos + 1) {
                questionTitleList = bean.questionTitleList.get(pos + 1);
            }

            if (questionTitleList == null) {
                tv_question_score.setText("题目评分: " + 0 + "分");
                tv_score.setVisibility(View.GONE);
            } else {
                if (bean.isScore) {
                    updateScoreView(questionTitleList.questionTitleScore);
                } else {
                    initNotScoreView();
                }
            }
        }
    }

    /**
     * Public, so the host can refresh the line after scoring. It also switches the button to
     * update mode and the orange background.
     */
    public void updateScoreView(double score) {
        currScore = score;
        tv_question_score.setText("题目评分: " + ZMStringUtil.getFormatScore(score) + "分");
        tv_score.setText("修改评分");
        tv_score.setTag(TAG_UPDATE_SCORE);
        tv_score.setBackgroundResource(R.drawable.bg_f7812e_conner_30);
    }


    public void initNotScoreView() {
        tv_question_score.setText("题目评分: **分");
        tv_question_score.setTextColor(getContext().getResources().getColor(R.color.color_f7812e));
        tv_score.setText("立即评分");
        tv_score.setTag(TAG_SCORE);
        tv_score.setBackgroundResource(R.drawable.bg_theme_conner_30);
    }

    public double getCurrScore() {
        return currScore;
    }


    /**
     * Returns this so the call can be chained after construction.
     */
    public QuestionScoreBtnView setCallback(QuestionScoreCallback mCallback) {
        this.mCallback = mCallback;
        return this;
    }

    public interface QuestionScoreCallback {
        void onJump2Score(int pos);
    }
}
