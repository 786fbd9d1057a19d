/*
 * A header for a scoring page that shows the course name, a station label chosen by exam type, and
 * the question's total score. The score is shown only when the bean is marked as scored and is
 * masked otherwise. initViewData fills everything and makes the view visible. updateTopView later
 * refreshes only the name and score.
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
import com.zennotro.zmosce.util.ZMStringUtil;

public class QuestionScoreTopView extends LinearLayout {

    private TextView tv_exam_question_name;
    private TextView tv_exam_question_score;
    private TextView tv_exam_station;

    public QuestionScoreTopView(Context context) {
        super(context);
        initView();
    }

    public QuestionScoreTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuestionScoreTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_exam_top_score_area, this, true);
        tv_exam_question_name = rootView.findViewById(R.id.tv_exam_question_name);
        tv_exam_question_score = rootView.findViewById(R.id.tv_exam_question_score);
        tv_exam_station = rootView.findViewById(R.id.tv_exam_station);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
    /**
     * Empty names are ignored, so an existing title is never cleared through this method.
     */
    public void setQuestionName(String name) {
        if (ZMStringUtil.isEmpty(name))
            return;

        if (tv_exam_question_name != null)
            tv_exam_question_name.setText(name);
    }

    /**
     * A null bean returns before the view is made visible.
     */
    public void initViewData(QuestionDetailBean bean, int examType) {
        if (bean == null)
            return;

        setVisibility(VISIBLE);

        tv_exam_question_name.setText(bean.courseName);
        // Only exam types 1 to 3 have labels. Any other value leaves the station text as it was.
        if (examType == 1) {
            tv_exam_station.setText("第一考站");
        } else if (examType == 2) {
            tv_exam_station.setText("第二考站");
        } else if (examType == 3) {
            tv_exam_station.setText("第三考站");
        }

        // The formatted questionSumScore appears only when isScore is true, and "**分" hides it
        // otherwise.
        if (bean.isScore)
            tv_exam_question_score.setText(ZMStringUtil.getFormatScore(bean.questionSumScore) + "分");
        else
            tv_exam_question_score.setText("**分");
    }

    /**
     * This leaves the station label and the visibility alone, so initViewData should have run
     * first.
     */
    public void updateTopView(QuestionDetailBean bean) {
        if (bean == null)
            return;

        if (tv_exam_question_name != null)
            tv_exam_question_name.setText(bean.courseName);

        if (bean.isScore)
            tv_exam_question_score.setText(ZMStringUtil.getFormatScore(bean.questionSumScore) + "分");
        else
            tv_exam_question_score.setText("**分");
    }
}
