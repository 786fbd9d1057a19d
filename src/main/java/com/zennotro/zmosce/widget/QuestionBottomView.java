/*
 * Builds the bottom action bar of a question screen: previous and next links with a position
 * counter, catalog, collect and analysis buttons, and one multi-purpose submit button, with every
 * tap forwarded to a QuestionBottomCallback. Callers set the mode flags and the StudentMessage
 * first, then call init. init picks the single- or many-question layout from totalCount and the
 * question type, shows or hides buttons, and labels the submit button with a string tag. onClick
 * later reads that tag to choose which callback to fire, so the tag written during init is the
 * state that links layout and click handling.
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
import com.zennotro.zmosce.bean.question.StudentMessage;
import com.zennotro.zmosce.util.DoubleClickUtil;
import com.zennotro.zmosce.util.ZMStringUtil;

public class QuestionBottomView extends LinearLayout implements View.OnClickListener {
    /**
     * Tag values stored on tv_submit_next; the inner switch in onClick matches on them, so each
     * must stay distinct and equal to its case label.
     */
    private static final String BTN_TAG_QUESTION_ANALYSIS = "question_analysis";
    //提交答案并进入下一题
    private static final String BTN_TAG_SUBMIT_ANSWER_NEXT = "submit_answer_next";
    //保存答案（多题型）
    private static final String BTN_TAG_SAVE_ANSWER = "save_answer";
    //修改答案（多题型）
    private static final String BTN_TAG_UPDATE_ANSWER = "update_answer";

    /**
     * 是答案填写题
     */
    private boolean isAnswerQuestion = false;

    /**
     * 是否是通过试卷目录进入的题目
     */
    private boolean isCatalogQuestion = false;

    /**
     * Set by setCollectStatus and flipped by each tap on the collect button, whose icon follows it.
     */
    public boolean isCollect;

    /**
     * 标记是否从收藏页进入
     */
    private boolean isFromCollect = false;

    /**
     * Read by init: when it is non-null and isFinish is 1, submit mode shows the analysis button
     * instead of a submit button; null counts as not finished.
     */
    public StudentMessage message;

    private View line;

    private TextView tv_before_subject; //上一题
    private TextView tv_next_subject; //下一题
    private TextView tv_catalog; //目录
    private TextView tv_collect; //收藏
    private TextView tv_xiang_jie; //详解
    private TextView tv_submit_next; //提交答案并进入下一题、提交答案、题目详细分析
    private TextView tv_pos_and_total; //当前题目序号和总题目数量

    private RelativeLayout rlTopArea;

    /**
     * May be null; taps are then ignored, apart from the collect icon flip in onClick.
     */
    private QuestionBottomCallback mCallback;

    public QuestionBottomView(Context context) {
        super(context);
        initView();
    }

    public QuestionBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuestionBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot true, so the layout's children become children of this view
        // and are found from rootView.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_exam_buttom_area, this, true);
        rlTopArea = rootView.findViewById(R.id.rl_top_area);
        tv_before_subject = rootView.findViewById(R.id.tv_before_subject);
        tv_pos_and_total = rootView.findViewById(R.id.tv_pos_and_total);
        tv_next_subject = rootView.findViewById(R.id.tv_next_subject);
        line = rootView.findViewById(R.id.line);

        tv_xiang_jie = rootView.findViewById(R.id.tv_xiang_jie);
        tv_catalog = rootView.findViewById(R.id.tv_catalog);
        tv_collect = rootView.findViewById(R.id.tv_collect);
        tv_submit_next = rootView.findViewById(R.id.tv_submit_next);

        // Previous and next have no fast-click guard, unlike the other four buttons.
        tv_before_subject.setOnClickListener(this);
        tv_next_subject.setOnClickListener(this);

        tv_xiang_jie.setOnClickListener(this);
        tv_catalog.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        tv_submit_next.setOnClickListener(this);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setAnswerQuestion(boolean answerQuestion) {
        isAnswerQuestion = answerQuestion;
    }

    public void setCatalogQuestion(boolean catalogQuestion) {
        isCatalogQuestion = catalogQuestion;
    }

    public void setFromCollect(boolean fromCollect) {
        isFromCollect = fromCollect;
    }

    /**
     * Returns this for chaining; it must be called before init, because init reads
     * message.isFinish.
     */
    public QuestionBottomView setMessage(StudentMessage message) {
        this.message = message;
        return this;
    }

    /**
     * The icon is only updated while tv_collect is visible, and init never sets the icon, so call
     * this after init has shown the collect button; otherwise only the flag is stored.
     */
    public void setCollectStatus(boolean collect, boolean 是否暂时无用) {
        isCollect = collect;
        if (tv_collect.getVisibility() == View.VISIBLE) {
            if (collect) {
                tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_question_collect_2, 0, 0); //已经收藏
            } else {
                tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_question_collect_1, 0, 0); //还未收藏
            }
        }
    }

    public void init(String questionType, boolean isSubmitMode) {
        // Passing 1 and 1 makes totalCount <= 1, so this always takes the single-question path.
        init(questionType, 1, 1, isSubmitMode);
    }

    public void init(String questionType, int currentIndex, int totalCount, boolean isSubmitMode) {
        setVisibility(VISIBLE);
        // A total of 0 or 1 hides the whole navigation row.
        if (totalCount <= 1) {
            rlTopArea.setVisibility(GONE);
            singleQuestionView(isSubmitMode, questionType);
        } else {
            rlTopArea.setVisibility(VISIBLE);
            // currentIndex is zero-based: with 5 questions, index 0 hides previous, index 4 hides
            // next (4 + 1 == 5), and index 0 shows 第1/5道题目. INVISIBLE keeps the space, so the
            // counter does not shift.
            tv_before_subject.setVisibility(currentIndex <= 0 ? INVISIBLE : VISIBLE);
            tv_next_subject.setVisibility(currentIndex + 1 == totalCount ? INVISIBLE : VISIBLE);
            tv_pos_and_total.setText("第" + (currentIndex + 1) + "/" + totalCount + "道题目");
            manyQuestionView(isSubmitMode, questionType, currentIndex, totalCount);
        }
    }

    /**
     * questionType is compared to exact strings, so any other value, null included, takes the
     * other-type branch. For the other types outside submit mode, the analysis and collect buttons
     * keep whatever visibility an earlier init gave them.
     */
    private void singleQuestionView(boolean isSubmitMode, String questionType) {
        boolean isSingleChoice = "单选题".equals(questionType);
        boolean isChoiceType = isSingleChoice || "多选题".equals(questionType);
        if (isChoiceType) { //单选、多选
            tv_xiang_jie.setVisibility(GONE);
            tv_catalog.setVisibility(isCatalogQuestion ? VISIBLE : GONE);
            tv_collect.setVisibility(VISIBLE);
            // Choice questions in submit mode show analysis once finished and a submit button
            // before that; outside submit mode they always show analysis.
            if (isSubmitMode) {
                if (message != null && message.isFinish == 1) {
                    initQuestionAnalysis();
                } else {
                    initSubmitAnswerBtn();
                }
            } else {
                initQuestionAnalysis();
            }
        } else { //其他题型
            tv_catalog.setVisibility(isCatalogQuestion ? VISIBLE : GONE);
            if (isSubmitMode) {
                tv_xiang_jie.setVisibility(GONE);
                tv_collect.setVisibility(GONE);
                if (message != null && message.isFinish == 1) {
                    initQuestionAnalysis();
                } else {
                    initSaveAnswerBtn();
                }
            } else {
                // A fill-in answer question gets the update button, whose tap later turns it into
                // the save button.
                if (isAnswerQuestion) {
                    initUpdateAnswerBtn(); //答案填写题
                } else {
                    initSubmitAnswerBtn();
                }
            }
        }
    }

    /**
     * Only sorts choice types from the rest; both helpers assume the navigation row is already set
     * up by init.
     */
    private void manyQuestionView(boolean isSubmitMode, String questionType, int currentIndex, int totalCount) {
        boolean isSingleChoice = "单选题".equals(questionType);
        boolean isChoiceType = isSingleChoice || "多选题".equals(questionType);//单选、多选
        if (isChoiceType) { // 同时支持大、小题
            oneStationManyQuestionView(currentIndex, totalCount, isSubmitMode);
        } else {
            manyQuestionView(currentIndex, totalCount, isSubmitMode);
        }
    }

    /**
     * 支持大、小题（单选、多选）
     */
    private void oneStationManyQuestionView(int currentIndex, int totalCount, boolean isSubmitMode) {
        // Handles choice questions when there are several. In submit mode: finished shows
        // analysis, the last index shows 提交答案, and any other index shows 进入下一题 tagged
        // submit_answer_next, so a tap calls onQuestionSubmit(true). Collect visibility is left
        // unchanged outside submit mode.
        tv_xiang_jie.setVisibility(GONE);
        if (isSubmitMode) {
            //提交的时候,收藏、详解都不显示,只显示目录
            tv_catalog.setVisibility(VISIBLE);
            tv_collect.setVisibility(GONE);
            if (message != null && message.isFinish == 1) {
                initQuestionAnalysis();
            } else if ((currentIndex + 1) == totalCount) {//最后一道题
                initSubmitAnswerBtn();
            } else {
                initSubmitAnswerBtnWithNext(false);
            }
        } else {
            //目录是否显示
            tv_catalog.setVisibility(isFromCollect ? GONE : VISIBLE);
            initQuestionAnalysis();
        }
    }

    /**
     * 其他题型（非单选、多选）
     */
    private void manyQuestionView(int currentIndex, int totalCount, boolean isSubmitMode) {
        // Handles the other question types when there are several. The last question gets the save
        // button in submit mode and the submit button otherwise. Both carry the save tag, so both
        // call onQuestionSubmit(false) and differ only in text.
        if (isSubmitMode) {
            //提交的时候,收藏、详解都不显示,只显示目录
            tv_catalog.setVisibility(VISIBLE);
            tv_xiang_jie.setVisibility(GONE);
            tv_collect.setVisibility(GONE);
            if (message != null && message.isFinish == 1) {
                initQuestionAnalysis();
            } else if ((currentIndex + 1) == totalCount) {//最后一道题
                initSaveAnswerBtn();
            } else {
                initSubmitAnswerBtnWithNext(true);
            }
        } else {
            //目录是否显示
            tv_catalog.setVisibility(isFromCollect ? GONE : VISIBLE);
            if (isAnswerQuestion) {
                initUpdateAnswerBtn(); //答案填写题
            } else if ((currentIndex + 1) == totalCount) {// 最后一道题
                initSubmitAnswerBtn();
            } else {
                initSubmitAnswerBtnWithNext(true);
            }
        }
    }

    //答案填写题
    private void initUpdateAnswerBtn() {
        // Theme-colored text on a different background marks the edit state; the tag makes onClick
        // call onUpdateAnswer and then switch to the save button.
        tv_submit_next.setText("修改答案");
        tv_submit_next.setTextColor(getContext().getResources().getColor(R.color.color_theme));
        tv_submit_next.setBackgroundResource(R.drawable.bg_theme_3d_conner_20);
        tv_submit_next.setTag(BTN_TAG_UPDATE_ANSWER);
    }

    /**
     * 保存答案（多题型）
     */
    private void initSaveAnswerBtn() {
        tv_submit_next.setText("保存答案");
        tv_submit_next.setTag(BTN_TAG_SAVE_ANSWER);
        tv_submit_next.setTextColor(getContext().getResources().getColor(R.color.white));
        tv_submit_next.setBackgroundResource(R.drawable.bg_theme_conner_20);
    }

    private void initSubmitAnswerBtn() {
        tv_submit_next.setText("提交答案");
        // Shares the save tag, so tapping 提交答案 fires the same onQuestionSubmit(false) as 保存答案.
        tv_submit_next.setTag(BTN_TAG_SAVE_ANSWER);
        tv_submit_next.setTextColor(getContext().getResources().getColor(R.color.white));
        tv_submit_next.setBackgroundResource(R.drawable.bg_theme_conner_20);
    }

    /**
     * The flag only changes the label; either way the tag makes a tap call onQuestionSubmit(true).
     */
    private void initSubmitAnswerBtnWithNext(boolean isContainSaveByAllKind) {
        if (isContainSaveByAllKind) {
            tv_submit_next.setText("提交答案，进入下一题");
        } else {
            tv_submit_next.setText("进入下一题");
        }
        tv_submit_next.setTextColor(getContext().getResources().getColor(R.color.white));
        tv_submit_next.setBackgroundResource(R.drawable.bg_theme_conner_20);
        tv_submit_next.setTag(BTN_TAG_SUBMIT_ANSWER_NEXT);
    }

    private void initQuestionAnalysis() {
        tv_submit_next.setText("题目详解");
        tv_submit_next.setTag(BTN_TAG_QUESTION_ANALYSIS);
        tv_submit_next.setTextColor(getContext().getResources().getColor(R.color.white));
        tv_submit_next.setBackgroundResource(R.drawable.bg_theme_conner_20);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; every button of the inflated layout has this view as
        // its listener.
        switch (view.getId()) {
            case R.id.tv_before_subject:
                if (mCallback != null) {
                    mCallback.onBefore();
                }
                break;
            case R.id.tv_next_subject:
                if (mCallback != null) {
                    mCallback.onNext();
                }
                break;
            case R.id.tv_xiang_jie:
                // A fast second tap returns before any callback, so the action is not fired twice.
                if (DoubleClickUtil.isFastClick()) {
                    return;
                }
                if (mCallback != null) {
                    mCallback.onQuestionAnalysis();
                }
                break;
            case R.id.tv_catalog:
                if (DoubleClickUtil.isFastClick()) {
                    return;
                }
                if (mCallback != null) {
                    mCallback.onQuestionCatalog();
                }
                break;
            case R.id.tv_collect:
                if (DoubleClickUtil.isFastClick()) {
                    return;
                }
                // Flips the icon at once from the current flag, before the server answers, and
                // the flag with it, so the next tap flips back.
                if (isCollect) {
                    tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_question_collect_1, 0, 0); //还未收藏
                } else {
                    tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_question_collect_2, 0, 0); //已经收藏
                }
                isCollect = !isCollect;
                if (mCallback != null) {
                    mCallback.onQuestionCollect();
                }
                break;
            case R.id.tv_submit_next:
                if (DoubleClickUtil.isFastClick()) {
                    return;
                }
                // The tag set by the last init or button switch decides the action; an empty tag
                // does nothing.
                String tagStr = tv_submit_next.getTag().toString();
                if (ZMStringUtil.isEmpty(tagStr)) {
                    return;
                }
                if (mCallback == null) {
                    return;
                }
                switch (tagStr) {
                    case BTN_TAG_UPDATE_ANSWER:// 答案填写题更新答案
                        mCallback.onUpdateAnswer();
                        // After onUpdateAnswer the button becomes 保存答案, so the next tap calls
                        // onQuestionSubmit(false).
                        initSaveAnswerBtn();
                        break;
                    case BTN_TAG_SAVE_ANSWER:
                        mCallback.onQuestionSubmit(false);
                        break;
                    case BTN_TAG_SUBMIT_ANSWER_NEXT:
                        mCallback.onQuestionSubmit(true);
                        break;
                    case BTN_TAG_QUESTION_ANALYSIS:
                        mCallback.onQuestionAnalysis();
                        break;
                }
                break;
        }
    }

    public void setCallback(QuestionBottomCallback callback) {
        mCallback = callback;
    }

    /**
     * The host screen implements these callbacks; the view itself loads, saves and navigates
     * nothing.
     */
    public interface QuestionBottomCallback {
        void onBefore();

        void onNext();

        void onQuestionAnalysis();

        void onQuestionCatalog();

        void onQuestionCollect();

        void onUpdateAnswer();

        void onQuestionSubmit(boolean autoNext);

    }
}
