/*
 * Builds a nested score submission: a student id and total, a list of per-question scores, and
 * under each question a list of per-title scores. Every list starts as null and is created on the
 * first add, so a bean with nothing added carries null lists. Each question's sum is computed
 * once, in its constructor, from its video and question scores.
 */
package com.zennotro.zmosce.bean.score;

import com.zennotro.zmosce.util.ArithUtil;
import com.zennotro.zmosce.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SubmitScoreBean {

    public int studentId;
    public double sumScore;
    public List<QuestionScore> questionList;

    public SubmitScoreBean() {

    }

    public SubmitScoreBean(int studentId, double sumScore) {
        this.studentId = studentId;
        this.sumScore = sumScore;
    }

    public void addQuestionList(String uuid, double videoScore, double questionScore) {
        // The list is created lazily, only when CollectionUtils.isEmpty reports it as missing.
        if (CollectionUtils.isEmpty(questionList)) {
            questionList = new ArrayList<>();
        }
        questionList.add(new QuestionScore(uuid, videoScore, questionScore));
    }

    public void addQuestionList(QuestionScore score) {
        if (CollectionUtils.isEmpty(questionList)) {
            questionList = new ArrayList<>();
        }
        questionList.add(score);
    }

    public static class QuestionScore {
        public String uuid;
        public double videoScore;
        public double questionScore;
        public double questionSumScore;
        public List<QuestionTitleScore> questionTitleList;

        public QuestionScore() {

        }

        public QuestionScore(String uuid, double videoScore, double questionScore) {
            this.uuid = uuid;
            this.videoScore = videoScore;
            this.questionScore = questionScore;
            // questionSumScore is fixed here. Changing videoScore or questionScore later does not
            // update it, and the no-argument constructor leaves it at 0. For example, 3.5 and 6.5
            // give 10.0 through ArithUtil.add.
            this.questionSumScore = ArithUtil.add(videoScore, questionScore);
        }

        public void addQuestionScore(QuestionTitleScore score) {
            // Same lazy creation as the outer list; titles are appended in call order.
            if (CollectionUtils.isEmpty(questionTitleList)) {
                questionTitleList = new ArrayList<>();
            }
            questionTitleList.add(score);
        }

        public static class QuestionTitleScore {
            public String tuuid;
            public double questionTitleScore;

            public QuestionTitleScore(String tuuid, double questionTitleScore) {
                this.tuuid = tuuid;
                this.questionTitleScore = questionTitleScore;
            }
        }
    }
}
