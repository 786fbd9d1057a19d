/*
 * Turns question data into the fragments used to page through practice, mock, normal and scoring
 * exams, and answers small questions about a question's state. Every list builder passes through
 * the five-argument getFragment. That method packs the question, optional student data, exam type
 * and entry source into a Bundle and picks the fragment class from the question's type text. Each
 * builder fixes its own exam type string (exam_mock, exam_normal or exam_score), and only
 * exam_score switches practical questions to the scoring fragment. Empty or unknown types give no
 * fragment, so a returned list can be shorter than its input.
 */
package com.zennotro.zmosce.manage;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zennotro.zmosce.bean.question.MockExamQuestionBean;
import com.zennotro.zmosce.bean.question.QuestionDetailBean;
import com.zennotro.zmosce.bean.question.StationQuestionDetailBean;
import com.zennotro.zmosce.bean.question.StudentMessage;
import com.zennotro.zmosce.ui.fragment.question.QuestionChoiceCommonFragment;
import com.zennotro.zmosce.ui.fragment.question.QuestionCommonFragment;
import com.zennotro.zmosce.ui.fragment.question.QuestionScoreCommonFragment;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.util.ZMStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目全局管理
 */
public class QuestionManage {

    /**
     * Toggles the flag in place: 1 becomes 0, and any other value becomes 1.
     */
    public static void updateCollectStatus(QuestionDetailBean bean) {
        if (null == bean) {
            return;
        }

        if (bean.userCollect == 1) {
            bean.userCollect = 0;
        } else {
            bean.userCollect = 1; // 设置为收藏
        }
    }

    /**
     * 是否允许更新答案
     */
    public static boolean isAllowUpdateAnswer(Fragment fragment) {
        if (null == fragment) {
            return false;
        }

        // Any fragment that is not a QuestionCommonFragment, and null, reports false.
        if (fragment instanceof QuestionCommonFragment) {
            return ((QuestionCommonFragment) fragment).isAllowUpdateAnswer();
        }

        return false;
    }

    /**
     * 判断题目是否答题了
     */
    public static boolean isAnswerQuestion(QuestionDetailBean questionDetailBean) {
        boolean isAnswer = false;
        if (null == questionDetailBean) {
            return false;
        }

        // Needs a non-empty sub-question list and a non-empty type. Single-choice questions and
        // unlisted types skip the check and stay unanswered.
        if (CollectionUtils.isNotEmpty(questionDetailBean.questionTitleList) && ZMStringUtil.isNotEmpty(questionDetailBean.type)) {
            String type = questionDetailBean.type;
            switch (type) {
                case "单选题":
                    break;
                case "基本操作技能":
                case "体格检查":
                case "病例分析":
                case "病史采集":
                    // The question counts as answered as soon as one sub-question has a non-empty
                    // student answer, and the loop stops there.
                    for (int i = 0; i < questionDetailBean.questionTitleList.size(); i++) {
                        QuestionDetailBean.QuestionTitleList questionTitleListBean = questionDetailBean.questionTitleList.get(i);
                        String stuanswer = questionTitleListBean.stuanswer;
                        isAnswer = ZMStringUtil.isNotEmpty(stuanswer);
                        if (isAnswer) {
                            break;
                        }
                    }
                    // An uploaded video answer counts as answered on its own, even when no
                    // sub-question has text.
                    if (ZMStringUtil.isNotEmpty(questionDetailBean.videoAnswer)) {
                        isAnswer = true;
                    }
                    break;
            }
        }

        return isAnswer;
    }

    /**
     * 获取模拟考试题目数据
     */
    public static List<Fragment> getMockFragmentList(String from, MockExamQuestionBean bean) {
        List<Fragment> objects = new ArrayList<>();
        if (null == bean || CollectionUtils.isEmpty(bean.questionList)) {
            return objects;
        }

        for (QuestionDetailBean questionDetailBean : bean.questionList) {
            // Mock fragments also carry the paper's student message.
            Fragment fragment = getFragment(from, questionDetailBean, bean.studentMessage, "exam_mock");
            if (fragment != null) {
                objects.add(fragment);
            }
        }

        return objects;
    }

    /**
     * 根据题目类型 获取fragment 列表
     *
     * @param from     进入来源
     * @param examType 考试类型
     */
    public static List<Fragment> getFragmentList(String from, QuestionDetailBean questionBean, String examType) {
        // Wraps one question in a list of at most one fragment, using the caller's exam type.
        List<Fragment> objects = new ArrayList<>();

        if (questionBean == null) {
            return objects;
        }

        Fragment fragment = getFragment(from, questionBean, examType);
        if (fragment != null) {
            objects.add(fragment);
        }
        return objects;
    }

    /**
     * 获取fragment 列表
     *
     * @param from 进入来源
     */
    public static List<Fragment> getFragmentList(String from, List<StationQuestionDetailBean> questionList) {
        List<Fragment> objects = new ArrayList<>();
        if (CollectionUtils.isEmpty(questionList)) {
            return objects;
        }

        for (StationQuestionDetailBean bean : questionList) {
            // Uses each station entry's inner question with exam type exam_normal and no student
            // message; that question must not be null.
            Fragment fragment = getFragment(from, bean.question, "exam_normal");

            if (fragment != null) {
                objects.add(fragment);
            }
        }
        return objects;
    }

    /**
     * 查询当前列表所有已答数据，并过滤对应的fragment
     *
     * @param fragmentList 当前创建的fragments集合
     * @param list         当前已答questionList
     * @param oldList      原始的questionList
     */
    public static List<Fragment> getTempFragmentData(List<Fragment> fragmentList, List<StationQuestionDetailBean> list,
                                                     List<StationQuestionDetailBean> oldList) {
        // Keeps the fragments whose question id appears in the answered list, in oldList order.
        // This relies on fragmentList being index-aligned with oldList. Example: oldList ids [5,
        // 8, 9] and answered ids [9, 5] return fragments 0 and 2. An id repeated in the answered
        // list adds the same fragment again.
        List<Fragment> list1 = new ArrayList<>();

        if (CollectionUtils.isEmpty(fragmentList)) {
            return list1;
        }

        // Empty inputs return an empty list before oldList is read.
        if (CollectionUtils.isEmpty(list)) {
            return list1;
        }

        // Outer loop over the original order; the inner loop checks each answered id against it.
        for (int i = 0; i < oldList.size(); i++) {
            int id = oldList.get(i).question.id;
            for (int k = 0; k < list.size(); k++) {
                if (list.get(k).question.id == id) {
                    list1.add(fragmentList.get(i));
                }
            }
        }

        return list1;
    }


    /**
     * 获取fragment 列表--评分界面
     *
     * @param from 进入来源
     */
    public static List<Fragment> getScoreFragmentList(String from, List<QuestionDetailBean> questionList, boolean isViewScore) {
        // Scoring lists use exam_score with no student message and pass isViewScore on to the
        // scoring fragments.
        List<Fragment> objects = new ArrayList<>();
        if (CollectionUtils.isEmpty(questionList)) {
            return objects;
        }

        for (QuestionDetailBean bean : questionList) {
            // A question whose fragment can't be built is skipped, so positions may shift against
            // questionList.
            Fragment fragment = getFragment(from, bean, null, "exam_score", isViewScore);

            if (fragment != null) {
                objects.add(fragment);
            }
        }
        return objects;
    }

    /**
     * Overload that supplies no student message.
     */
    private static Fragment getFragment(String from, QuestionDetailBean questionDetailBean, String examType) {
        return getFragment(from, questionDetailBean, null, examType);
    }

    /**
     * Overload that supplies isViewScore false.
     */
    private static Fragment getFragment(String from, QuestionDetailBean questionDetailBean, StudentMessage studentMessage, String examType) {
        return getFragment(from, questionDetailBean, studentMessage, examType, false);
    }

    /**
     * questionDetailBean must not be null, because its type is read directly.
     */
    private static Fragment getFragment(String from, QuestionDetailBean questionDetailBean, StudentMessage studentMessage, String examType, boolean isViewScore) {
        QuestionScoreCommonFragment scoreFragment;
        QuestionCommonFragment commonFragment;
        QuestionChoiceCommonFragment choiceFragment;
        Bundle bundle = new Bundle();
        // The keys QuestionDetailBean, examType and from are set for every type; StudentMessage is
        // added only when it is not null.
        bundle.putSerializable("QuestionDetailBean", questionDetailBean);
        if (studentMessage != null) {
            bundle.putSerializable("StudentMessage", studentMessage);
        }
        bundle.putString("examType", examType); // 考试类型
        bundle.putString("from", from); // 来源

        // An empty type returns null, the same as an unknown type.
        if (ZMStringUtil.isNotEmpty(questionDetailBean.type)) {
            switch (questionDetailBean.type) {
                case "单选题":
                    choiceFragment = new QuestionChoiceCommonFragment();
                    choiceFragment.setArguments(bundle);
                    return choiceFragment;
                case "基本操作技能":
                case "体格检查":
                    // Basic-operation and physical-exam questions get the scoring fragment only
                    // under exam_score; otherwise they get the common fragment.
                    if ("exam_score".equals(examType)) {
                        scoreFragment = new QuestionScoreCommonFragment();
                        scoreFragment.setArguments(bundle);
                        bundle.putBoolean("isViewScore", isViewScore);
                        return scoreFragment;
                    }
                    commonFragment = new QuestionCommonFragment();
                    commonFragment.setArguments(bundle);
                    return commonFragment;
                case "病史采集":
                case "病例分析":
                    if ("exam_score".equals(examType)) {
                        scoreFragment = new QuestionScoreCommonFragment();
                        // History-taking and case-analysis questions are also tagged with
                        // stationType station_one, in both the scoring and the common fragment.
                        bundle.putString("stationType", "station_one");
                        bundle.putBoolean("isViewScore", isViewScore);
                        scoreFragment.setArguments(bundle);
                        return scoreFragment;
                    }
                    commonFragment = new QuestionCommonFragment();
                    bundle.putString("stationType", "station_one");
                    commonFragment.setArguments(bundle);
                    return commonFragment;
                // Unrecognised types are logged and return null, which the callers drop.
                default:
                    LogUtil.e("error--questionType:" + questionDetailBean.type);
                    return null;
            }
        }

        return null;
    }

}
