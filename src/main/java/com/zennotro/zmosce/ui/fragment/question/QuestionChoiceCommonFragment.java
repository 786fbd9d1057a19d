/*
 * Shows one choice question on an exam or practice page and records the option the student taps.
 * initView first reads the fragment arguments, then initViewData fills the header and result
 * labels from the first entry of questionTitleList, and initAdapter binds that entry's options to
 * the RecyclerView; both steps need the arguments read first. A tap stores the option's oitem in
 * stuAnswer and in the title entry. Depending on examType it may grade the answer at once, and it
 * posts the answer on EventBus as "submit_answer" or "mock_submit_answer". The host can later read
 * the answer through getAnswer and check isAnswerQuestion.
 */
package com.zennotro.zmosce.ui.fragment.question;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.adapter.question.QuestionAnswerChoiceAdapter;
import com.zennotro.zmosce.base.BaseMvpFragment;
import com.zennotro.zmosce.bean.question.QuestionDetailBean;
import com.zennotro.zmosce.bean.question.StuAnswerBean;
import com.zennotro.zmosce.bean.question.StudentMessage;
import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.manage.QuestionHelper;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.util.ZMStringUtil;
import com.zennotro.zmosce.widget.QuestionResView;

import org.greenrobot.eventbus.EventBus;

/**
 * 单选题 多选题 ( 考试和练习)
 **/

public class QuestionChoiceCommonFragment extends BaseMvpFragment {

    private QuestionDetailBean questionBean;
    private StudentMessage studentMessage;

    private TextView tv_question_type;
    private TextView tv_question_catalog_dec;
    private TextView tv_question_score;
    private TextView tv_question_content;
    private TextView tv_question_demand;
    private TextView tv_answer_error_hide;
    private TextView tv_right_answer;
    private QuestionResView questionResView;

    private RecyclerView rv_answer;
    private QuestionAnswerChoiceAdapter answerAdapter;

    /**
     * qUuid and tUuid are copied from the first title entry and go into every StuAnswerBean this
     * fragment builds.
     */
    private String qUuid;
    private String tUuid;
    /**
     * Stays null until an option is tapped, and getAnswer treats that as no answer.
     */
    private String stuAnswer;
    private String examType;// 判断是否是模拟考试
    private String from;

    /**
     * Set on any tap, even one the click guards then ignore.
     */
    private boolean isAnswerQuestion = false;

    /**
     * Without arguments every bean field stays null, so initViewData and initAdapter return early
     * and the layout stays blank.
     */
    private void getIntentValues() {
        if (getArguments() == null) return;

        questionBean = (QuestionDetailBean) getArguments().getSerializable("QuestionDetailBean");
        studentMessage = (StudentMessage) getArguments().getSerializable("StudentMessage");
        examType = getArguments().getString("examType");
        from = getArguments().getString("from");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_choice_comment;
    }


    @Override
    protected void initView(View view) {
        getIntentValues();

        tv_question_type = view.findViewById(R.id.tv_question_type);
        tv_question_catalog_dec = view.findViewById(R.id.tv_question_catalog_dec);
        tv_question_score = view.findViewById(R.id.tv_question_score);
        tv_question_content = view.findViewById(R.id.tv_question_content);
        tv_question_demand = view.findViewById(R.id.tv_question_demand);
        tv_answer_error_hide = view.findViewById(R.id.tv_answer_error_hide);
        tv_right_answer = view.findViewById(R.id.tv_right_answer);
        questionResView = view.findViewById(R.id.questionResView);
        rv_answer = view.findViewById(R.id.rv_answer);

        initViewData();
        initAdapter();
    }

    private void initViewData() {

        if (questionBean == null) return;

        if (CollectionUtils.isEmpty(questionBean.questionTitleList)) return;

        // Only the first title entry is used, both here and in initAdapter.
        QuestionDetailBean.QuestionTitleList assemble = questionBean.questionTitleList.get(0);
        qUuid = assemble.quuid;
        tUuid = assemble.tuuid;

        // qUuid and tUuid are already set at this point, so getAnswer works even if the view
        // lookup failed.
        if (tv_question_type == null) return;

        tv_question_type.setText(questionBean.type);
        tv_question_content.setText(ZMStringUtil.getHtmlText(questionBean.topicdry));

        if ("exam_normal".equals(examType)) { // 普通模拟考试 目录
            tv_question_catalog_dec.setText("目录 | " + questionBean.chapterName);
            tv_question_catalog_dec.setVisibility(View.VISIBLE);
            tv_question_score.setVisibility(View.GONE);
        } else if ("exam_score".equals(examType)) {// 模拟考试得分 分数
            tv_question_catalog_dec.setVisibility(View.GONE);
            tv_question_score.setVisibility(View.VISIBLE);
            tv_question_score.setText("本题" + questionBean.score + "分");
        } else { // 练习题
            tv_question_catalog_dec.setVisibility(View.GONE);
            tv_question_score.setVisibility(View.VISIBLE);
            tv_question_score.setText("本题" + questionBean.score + "分");
        }

        tv_question_demand.setVisibility(View.GONE);

        questionResView.initResView(questionBean.questionImgList, questionBean.questionAudioList);

        // 初始化考试完成显示
        if ((studentMessage != null && studentMessage.isFinish == 1) || "exam_score".equals(examType)) {
            checkAndInitAnswerView(assemble, true);
        } else {
            checkAndInitAnswerView(assemble, false);
        }
    }

    /**
     * When finished, an empty or mismatched stuanswer counts as wrong and reveals the correct
     * answer. When not finished, an empty answer hides both labels, and a stored answer is graded
     * only when studentMessage is null. The check is exact string equality, so answer "2" with
     * stuanswer "2" is right, while "02" is wrong.
     */
    private void checkAndInitAnswerView(QuestionDetailBean.QuestionTitleList assemble, boolean isFinish) {
        if (isFinish) {
            //  学生得答案是否为空
            if (ZMStringUtil.isEmpty(assemble.stuanswer)) {
                initErrorAnswerView(assemble.answer);
            } else if (!assemble.stuanswer.equals(assemble.answer)) {
                initErrorAnswerView(assemble.answer);
            } else {
                initRightAnswerView();
            }
        } else {
            // 学生是否答题
            if (ZMStringUtil.isEmpty(assemble.stuanswer)) {
                initNotAnswerView();
            } else if (studentMessage == null) {// studentMessage 为null  练习题  考试不考虑答题状态
                if (!assemble.stuanswer.equals(assemble.answer)) {
                    initErrorAnswerView(assemble.answer);
                } else {
                    initRightAnswerView();
                }
            }
        }
    }


    private void initNotAnswerView() {
        tv_answer_error_hide.setVisibility(View.GONE);
        tv_right_answer.setVisibility(View.GONE);
    }

    /**
     * This leaves tv_right_answer as it is and only shows the success label in the theme colour.
     */
    private void initRightAnswerView() {
        tv_answer_error_hide.setVisibility(View.VISIBLE);
        tv_answer_error_hide.setText("答题正确");
        tv_answer_error_hide.setTextColor(getActivity().getResources().getColor(R.color.color_theme));
    }

    /**
     * The wrong label is shown before the parse. If answer is not an integer string, for example
     * "A", the exception is caught and the correct-answer line stays as it was.
     */
    private void initErrorAnswerView(String answer) {
        try {
            tv_answer_error_hide.setVisibility(View.VISIBLE);
            tv_answer_error_hide.setText("答题错误");
            tv_answer_error_hide.setTextColor(getActivity().getResources().getColor(R.color.color_f7812e));
            String option = QuestionHelper.getOption(Integer.parseInt(answer));
            tv_right_answer.setText("正确答案：" + option);
            tv_right_answer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initAdapter() {

        if (questionBean == null) return;

        if (CollectionUtils.isEmpty(questionBean.questionTitleList)) return;

        QuestionDetailBean.QuestionTitleList questionTitle = questionBean.questionTitleList.get(0);
        if (questionTitle == null) return;

        // The adapter gets the option list and the stored answer, so an earlier pick is shown when
        // the page is rebuilt.
        answerAdapter = new QuestionAnswerChoiceAdapter(questionTitle.questionOptionsList);
        answerAdapter.setStuAnswer(questionTitle.stuanswer);

        rv_answer.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_answer.setAdapter(answerAdapter);
        // Guards run in this order: a finished exam, then the score page, then an already answered
        // normal exam. Only after all three is the tap accepted.
        answerAdapter.setOnItemClickListener((adapter, view, position) -> {

            isAnswerQuestion = true;

            if (studentMessage != null && studentMessage.isFinish == 1) {// 已经完成
                LogUtil.e("模拟考试 已答题");
                return;
            }

            if ("exam_score".equals(examType)) {// 评分结果页面 不处理选项
                return;
            }

            // In a normal mock exam the first pick locks the question. Other modes let the student
            // change the pick.
            if ("exam_normal".equals(examType) && answerAdapter.isAnswer()) return;//已经回答了

            answerAdapter.setAnswerPos(position);
            // String concatenation turns the option's oitem into text, so oitem 3 becomes "3",
            // which is then compared with answer as a string.
            questionTitle.setStuAnswer(stuAnswer = "" + questionTitle.questionOptionsList.get(position).oitem);

            // exam_score has already returned, so the else branch covers practice and any other
            // examType. It posts the answer without showing a result.
            if ("exam_normal".equals(examType)) {
                // 对比答案
                if (stuAnswer.equals(questionTitle.answer)) {
                    tv_answer_error_hide.setVisibility(View.VISIBLE);
                    tv_answer_error_hide.setText("答题正确");
                    tv_answer_error_hide.setTextColor(getActivity().getResources().getColor(R.color.color_theme));
                } else {
                    tv_answer_error_hide.setVisibility(View.VISIBLE);
                    tv_answer_error_hide.setText("答题错误");
                    tv_answer_error_hide.setTextColor(getActivity().getResources().getColor(R.color.color_f7812e));
                    try {
                        String option = QuestionHelper.getOption(Integer.parseInt(questionTitle.answer));
                        tv_right_answer.setText("正确答案：" + option);
                        tv_right_answer.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // This is posted after the labels are updated, so subscribers see the stored
                // answer in questionTitle.
                StuAnswerBean stuAnswerBean = new StuAnswerBean(qUuid, tUuid, stuAnswer);
                EventBus.getDefault().post(new EventCenter<>("submit_answer", stuAnswerBean));

            } else {
                StuAnswerBean stuAnswerBean = new StuAnswerBean(qUuid, tUuid, stuAnswer);
                EventBus.getDefault().post(new EventCenter<>("mock_submit_answer", stuAnswerBean));
            }
        });
    }

    /**
     * Left empty because all question data comes from the arguments.
     */
    @Override
    protected void loadNetData() {
    }


    /**
     * Builds a new bean on each call from the last tapped option.
     */
    public StuAnswerBean getAnswer() {
        if (ZMStringUtil.isEmpty(stuAnswer)) return null;
        return new StuAnswerBean(qUuid, tUuid, stuAnswer);
    }

    /**
     * The null check covers calls made before initView has bound the view.
     */
    public void releaseAudioPlayer() {
        if (questionResView != null) {
            questionResView.releaseAudioPlayer();
        }
    }

    public boolean isAnswerQuestion() {
        return isAnswerQuestion;
    }
}
