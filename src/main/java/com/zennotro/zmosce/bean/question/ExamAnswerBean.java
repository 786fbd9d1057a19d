/*
 * Bundles what is sent when an answer or a score is submitted: the exam id, type, group, time and
 * an optional StuAnswerBean. The five constructors differ only in which fields they set. Anything
 * a constructor does not take keeps its default, so examGroup is 0, examTime is 0 and
 * questionAnswer is null.
 */
package com.zennotro.zmosce.bean.question;

/**
 * @Describe：提交成绩传参（作答完成/考试成绩评卷）
 */
public class ExamAnswerBean {
    public String examId;//考试ID或考试的taskId
    public StuAnswerBean questionAnswer;//作答信息
    public int examGroup;//组别
    public int examType;
    public long examTime;

    /**
     * Leaves questionAnswer null and examGroup 0.
     */
    public ExamAnswerBean(String examId, int examType, long examTime) {
        this.examId = examId;
        this.examType = examType;
        this.examTime = examTime;
    }

    public ExamAnswerBean(String examId, int examType, StuAnswerBean answerBean) {
        this.examId = examId;
        this.examType = examType;
        questionAnswer = answerBean;
    }

    public ExamAnswerBean(String examId, int examType, long examTime, StuAnswerBean answerBean) {
        this.examId = examId;
        this.examType = examType;
        this.examTime = examTime;
        questionAnswer = answerBean;
    }

    public ExamAnswerBean(String examId, int examType, int examGroup, long examTime, StuAnswerBean answerBean) {
        this.examId = examId;
        this.examGroup = examGroup;
        this.examType = examType;
        this.examTime = examTime;
        questionAnswer = answerBean;
    }

    public ExamAnswerBean(String examId, int examType, int examGroup, long examTime) {
        this.examId = examId;
        this.examGroup = examGroup;
        this.examType = examType;
        this.examTime = examTime;
    }
}
