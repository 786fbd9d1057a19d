/*
 * Builds the request body for committing one question's score for a student. Each add method
 * overwrites studentId and sumScore and replaces questionList with a single QuestionScore. After
 * either call, the instance therefore describes exactly one question.
 */
package com.zennotro.zmosce.bean.question;

import com.zennotro.zmosce.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe：视频的评分
 */
public class QuestionScoreCommitRequestBean {
    public int studentId;
    //视频和问到分一共的
    public double sumScore;

    public List<QuestionScore> questionList;

    //视频题目评分提交传参
    public void addVideoScore(int studentId, double sumScore, String muuid, double videoScore, double questionScore) {
        this.studentId = studentId;
        this.sumScore = sumScore;

        // Reuses the list when it already has entries, clearing it first, so earlier scores are
        // dropped rather than accumulated; a null or empty list is replaced by a new one.
        if (CollectionUtils.isEmpty(questionList))
            questionList = new ArrayList<>();
        else
            questionList.clear();
        // For example, videoScore 6 and questionScore 3 give one QuestionScore whose
        // questionSumScore is 9. sumScore is taken as passed and is not recomputed from these.
        questionList.add(new QuestionScore(muuid, videoScore, questionScore));
    }

    //章节题目评分
    public void addQuestionScore(int studentId, double sumScore, String muuid, String tuuid, double score) {
        this.studentId = studentId;
        this.sumScore = sumScore;

        if (CollectionUtils.isEmpty(questionList))
            questionList = new ArrayList<>();
        else
            questionList.clear();
        // Chapter form: one QuestionScore holding a single QuestionTitleScore for tuuid, with
        // questionSumScore equal to score.
        questionList.add(new QuestionScore(muuid, tuuid, score));
    }

    public static class QuestionScore {
        public String uuid;
        //视频和问到分
        public double videoScore;
        public double questionScore;
        public double questionSumScore;

        public List<QuestionTitleScore> questionTitleList;//章节分数

        //视频评分
        public QuestionScore(String uuid, double videoScore, double questionScore) {
            this.uuid = uuid;
            this.videoScore = videoScore;
            this.questionScore = questionScore;
            questionSumScore = videoScore + questionScore;
        }

        //章节评分
        public QuestionScore(String uuid, String tuuid, double score) {
            this.uuid = uuid;

            // Equals the single item's score; videoScore and questionScore stay 0 in this form.
            questionSumScore = score;
            if (CollectionUtils.isEmpty(questionTitleList))
                questionTitleList = new ArrayList<>();
            else
                questionTitleList.clear();
            questionTitleList.add(new QuestionTitleScore(tuuid, score));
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
