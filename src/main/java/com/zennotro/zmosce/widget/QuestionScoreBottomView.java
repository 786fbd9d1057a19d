/*
 * A bottom control bar for question and scoring pages. One of several init methods is called for
 * the page being shown. Each one sets which navigation, catalog and scoring-standard controls are
 * visible and gives the single main action button its text and a string tag for its role. onClick
 * reads that tag when the button is pressed and passes the press to the matching method of the
 * callback given to setCallback. Until a callback is set, every press is ignored.
 */
package com.zennotro.zmosce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.util.DoubleClickUtil;
import com.zennotro.zmosce.util.ZMStringUtil;

public class QuestionScoreBottomView extends LinearLayout implements View.OnClickListener {

    /**
     * These tag strings are the only link between the init methods and onClick. A value set with
     * setTag must match one of the cases in the inner switch, or the press is dropped.
     */
    private static final String BTN_TAG_NEXT = "next";
    private static final String BTN_TAG_SAVE_NEXT = "save_next";
    private static final String BTN_TAG_SUBMIT_SCORE = "submit_score";
    private static final String BTN_TAG_VIEW_OTHER_STATIONS_SCORE = "view_other_stations";
    private static final String BTN_TAG_QUESTION_ANALYSIS = "question_analysis";

    /**
     * The row that holds the previous and next arrows and the position counter. It is hidden as a
     * whole when there is only one question.
     */
    private RelativeLayout rlTopArea;
    private TextView tv_before_subject, tv_pos_and_total, tv_next_subject;
    private TextView tv_score_bz, tv_catalog, tv_submit_next;
    private View line;

    /**
     * Stays null until setCallback is called. Every dispatch path checks it first.
     */
    private QuestionBottomCallback mCallback;

    public QuestionScoreBottomView(Context context) {
        super(context);
        initView();
    }

    public QuestionScoreBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuestionScoreBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot true, so the returned root is this view, and the lookups
        // below search this view's own children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_exam_buttom_score_area, this, true);
        rlTopArea = rootView.findViewById(R.id.rl_top_area);
        tv_before_subject = rootView.findViewById(R.id.tv_before_subject);
        tv_pos_and_total = rootView.findViewById(R.id.tv_pos_and_total);
        tv_next_subject = rootView.findViewById(R.id.tv_next_subject);
        line = rootView.findViewById(R.id.line);
        tv_score_bz = rootView.findViewById(R.id.tv_score_bz);
        tv_catalog = rootView.findViewById(R.id.tv_catalog);
        tv_submit_next = rootView.findViewById(R.id.tv_submit_next);

        // tv_pos_and_total gets no listener, so the counter text cannot be clicked.
        tv_before_subject.setOnClickListener(this);
        tv_next_subject.setOnClickListener(this);
        tv_score_bz.setOnClickListener(this);
        tv_catalog.setOnClickListener(this);
        tv_submit_next.setOnClickListener(this);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * With totalSize 0 or 1, the navigation row is hidden. In both branches the catalog stays
     * hidden and the main button becomes the question-analysis action.
     */
    public void initStudentScoreBottomView(String questionType, int pos, int totalSize) {
        if (totalSize <= 1) {
            tv_catalog.setVisibility(View.GONE);
            rlTopArea.setVisibility(View.GONE);
            initQuestionAnalysisView();
        } else {
            tv_catalog.setVisibility(View.GONE);
            rlTopArea.setVisibility(View.VISIBLE);
            // pos is zero-based. For example, pos 0 with totalSize 3 hides the previous arrow,
            // keeps the next arrow, and shows "第1/3道题目". INVISIBLE rather than GONE keeps the
            // arrow's space in the layout.
            tv_before_subject.setVisibility(pos <= 0 ? View.INVISIBLE : View.VISIBLE);
            // The next arrow is hidden only when pos is the last index. For example, pos 2 with
            // totalSize 3 gives 2 + 1 == 3.
            tv_next_subject.setVisibility(pos + 1 == totalSize ? View.INVISIBLE : View.VISIBLE);
            tv_pos_and_total.setText("第" + (pos + 1) + "/" + totalSize + "道题目");
            initQuestionAnalysisView();
        }
    }

    /**
     * This is the same as the student variant above, except that the catalog button is shown
     * whenever there is more than one question. The main button is set to question analysis in
     * every case.
     */
    public void initStuViewScoreBottomView(int pos, int totalSize) {
        if (totalSize <= 1) {
            tv_catalog.setVisibility(View.GONE);
            rlTopArea.setVisibility(View.GONE);
        } else {
            tv_catalog.setVisibility(View.VISIBLE);
            rlTopArea.setVisibility(View.VISIBLE);
            tv_before_subject.setVisibility(pos <= 0 ? View.INVISIBLE : View.VISIBLE);
            tv_next_subject.setVisibility(pos + 1 == totalSize ? View.INVISIBLE : View.VISIBLE);
            tv_pos_and_total.setText("第" + (pos + 1) + "/" + totalSize + "道题目");
        }
        initQuestionAnalysisView();
    }

    /**
     * This leaves the navigation row as it is. The catalog is made visible only when totalSize > 1
     * and is otherwise left in its previous state. On the last question (pos + 1 == totalSize) the
     * main button gets the other-stations tag, which dispatches onFinish. On any other question it
     * gets the plain next tag.
     */
    public void initScoreAlreadyBottomView(String questionType, int pos, int totalSize, boolean isScored) {
        if (totalSize > 1)
            tv_catalog.setVisibility(View.VISIBLE);

        // Single-choice and multiple-choice questions hide the scoring-standard button. Every
        // other type shows it.
        if ("单选题".equals(questionType) || "多选题".equals(questionType)) {
            tv_score_bz.setVisibility(View.GONE);
        } else {
            tv_score_bz.setVisibility(View.VISIBLE);
        }

        if (totalSize == pos + 1) {
            initViewOtherStationScoreView();
        } else {
            initScoreNextQuestionView();
        }
    }

    /**
     * 评分页底部控制器
     *
     * @param questionType 题目类型
     * @param pos          位置
     * @param totalSize    总的数量
     */
    public void initScoreBottomView(String questionType, int pos, int totalSize) {
        // The total score defaults to 0.0, so on the last of several non-choice questions the
        // label shows a formatted zero.
        initScoreBottomView(questionType, pos, totalSize, 0.0d);
    }

    /**
     * This always makes the whole bar visible. Choice questions get the plain next button at every
     * position. For other types, a single question gets plain submit, the last of several gets the
     * submit label with the total score, and any earlier one gets save-and-next. For example, pos
     * 4 with totalSize 5 reaches initSubmitTotalScoreView.
     */
    public void initScoreBottomView(String questionType, int pos, int totalSize, double totalScore) {
        setVisibility(View.VISIBLE);

        if ("单选题".equals(questionType) || "多选题".equals(questionType)) {
            tv_score_bz.setVisibility(View.GONE);
            tv_catalog.setVisibility(View.VISIBLE);
            initScoreNextQuestionView();
        } else {
            tv_score_bz.setVisibility(View.VISIBLE);
            // totalSize 1 is tested before the last-index case, because pos 0 with size 1 would
            // match both. The catalog visibility is changed only in this branch.
            if (totalSize == 1) {
                tv_catalog.setVisibility(View.GONE);
                initSubmitScoreView();
            } else if (totalSize == pos + 1) {
                initSubmitTotalScoreView(1, totalScore);
            } else {
                initSaveScoreNextQuestionView();
            }
        }
    }

    /**
     * 初始化 下一题按钮
     */
    private void initScoreNextQuestionView() {
        // All of these init methods share the same text colour and background. Only the label and
        // the tag differ, and the tag alone decides what a press does.
        tv_submit_next.setText("下一题");
        tv_submit_next.setTextColor(getContext().getResources().getColor(R.color.white));
        tv_submit_next.setBackgroundResource(R.drawable.bg_theme_conner_20);
        tv_submit_next.setTag(BTN_TAG_NEXT);
    }

    /**
     * 初始化保存并进入下一题
     */
    private void initSaveScoreNextQuestionView() {
        tv_submit_next.setText("保存进入下一题");
        tv_submit_next.setTextColor(getContext().getResources().getColor(R.color.white));
        tv_submit_next.setBackgroundResource(R.drawable.bg_theme_conner_20);
        tv_submit_next.setTag(BTN_TAG_SAVE_NEXT);
    }

    /**
     * 初始化提交评分
     */
    private void initSubmitScoreView() {
        tv_submit_next.setText("提交评分");
        tv_submit_next.setTextColor(getContext().getResources().getColor(R.color.white));
        tv_submit_next.setBackgroundResource(R.drawable.bg_theme_conner_20);
        tv_submit_next.setTag(BTN_TAG_SUBMIT_SCORE);
    }

    /**
     * 初始化查看其他考站评分
     */
    private void initViewOtherStationScoreView() {
        tv_submit_next.setText("查看其他考站");
        tv_submit_next.setTextColor(getContext().getResources().getColor(R.color.white));
        tv_submit_next.setBackgroundResource(R.drawable.bg_theme_conner_20);
        // This tag is routed to onFinish in onClick, not to a dedicated callback method.
        tv_submit_next.setTag(BTN_TAG_VIEW_OTHER_STATIONS_SCORE);
    }

    private void initQuestionAnalysisView() {
        tv_submit_next.setText("题目详解");
        tv_submit_next.setTextColor(getContext().getResources().getColor(R.color.white));
        tv_submit_next.setBackgroundResource(R.drawable.bg_theme_conner_20);
        tv_submit_next.setTag(BTN_TAG_QUESTION_ANALYSIS);
    }

    /**
     * 初始化提交总评分
     */
    private void initSubmitTotalScoreView(int examType, double totalScore) {
        // examType 1 puts the formatted totalScore into the label, and any other value gives the
        // plain submit text. Both set the submit tag, so a press always dispatches onSubmitScore.
        if (examType == 1)
            tv_submit_next.setText("第一考站" + ZMStringUtil.getFormatScore(totalScore) + "分，提交评分");
        else
            tv_submit_next.setText("提交评分");
        tv_submit_next.setTextColor(getContext().getResources().getColor(R.color.white));
        tv_submit_next.setBackgroundResource(R.drawable.bg_theme_conner_20);
        tv_submit_next.setTag(BTN_TAG_SUBMIT_SCORE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_before_subject:
                // The previous and next arrows are not debounced. The catalog, scoring-standard
                // and main buttons drop presses for which isFastClick returns true.
                if (mCallback != null)
                    mCallback.onBefore();
                break;
            case R.id.tv_catalog:
                if (DoubleClickUtil.isFastClick())
                    return;

                if (mCallback != null)
                    mCallback.onQuestionCatalog();
                break;
            case R.id.tv_next_subject:
                if (mCallback != null)
                    mCallback.onNext();
                break;
            case R.id.tv_score_bz:
                if (DoubleClickUtil.isFastClick())
                    return;

                if (mCallback != null)
                    mCallback.onScoreBiaoZhun();
                break;
            case R.id.tv_submit_next:
                if (DoubleClickUtil.isFastClick())
                    return;

                // The tag is read when the press happens, so it reflects whichever init method ran
                // last.
                String tag = tv_submit_next.getTag().toString();
                if (ZMStringUtil.isEmpty(tag))
                    return;

                // The tag is checked for emptiness before the callback. Either failure returns
                // without dispatching.
                if (mCallback == null)
                    return;

                // A tag that matches no case falls through the switch and the press does nothing.
                switch (tag) {
                    case BTN_TAG_SUBMIT_SCORE:
                        mCallback.onSubmitScore();
                        break;
                    case BTN_TAG_NEXT:
                        mCallback.onNext();
                        break;
                    case BTN_TAG_SAVE_NEXT:
                        mCallback.onSaveNext();
                        break;
                    case BTN_TAG_QUESTION_ANALYSIS:
                        mCallback.onQuestionAnalysis();
                        break;
                    case BTN_TAG_VIEW_OTHER_STATIONS_SCORE:
                        mCallback.onFinish();
                        break;
                }

                break;
        }
    }

    /**
     * Replaces any earlier callback. Passing null turns off all dispatch.
     */
    public void setCallback(QuestionBottomCallback callback) {
        this.mCallback = callback;
    }

    public interface QuestionBottomCallback {
        void onBefore();

        void onQuestionCatalog();

        void onNext();

        void onSaveNext();

        void onSubmitScore();

        void onScoreBiaoZhun();

        void onQuestionAnalysis();

        void onFinish();
    }
}
