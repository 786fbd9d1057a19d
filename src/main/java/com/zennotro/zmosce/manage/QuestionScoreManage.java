/*
 * Sums the scores of a list of questions with ArithUtil.add. History-taking and case-analysis
 * questions add only the sub-questions marked isDoScore; every other question adds its
 * questionSumScore.
 */
package com.zennotro.zmosce.manage;

import com.zennotro.zmosce.bean.question.QuestionDetailBean;
import com.zennotro.zmosce.util.ArithUtil;

import java.util.List;

public class QuestionScoreManage {

    /**
     * 获取总分
     * 病史采集、病例分析只累加已打分的小题
     */
    public static double getTotalScore(List<QuestionDetailBean> questionList) {
        double totalScore = 0;

        // An empty list gives 0. The list, and each sub-question list it reads, must not be null.
        // Example: sub-scores 3 (scored) and 5 (unscored) plus a 10-point question give a total of
        // 13.
        for (int i = 0; i < questionList.size(); i++) {
            QuestionDetailBean questionDetailBean = questionList.get(i);

            // 病例分析和病史采集
            if ("病史采集".equals(questionDetailBean.type) || "病例分析".equals(questionDetailBean.type)) {
                for (int j = 0; j < questionDetailBean.questionTitleList.size(); j++) {
                    QuestionDetailBean.QuestionTitleList questionTitleList = questionDetailBean.questionTitleList.get(j);
                    if (questionTitleList.isDoScore) {
                        totalScore = ArithUtil.add(totalScore, questionTitleList.questionTitleScore);
                    }
                }
            } else {
                totalScore = ArithUtil.add(totalScore, questionDetailBean.questionSumScore);
            }
        }

        return totalScore;
    }
}
