/*
 * Groups the question list, the examiner list and an untyped osceExamStudent object into one
 * payload.
 */
package com.zennotro.zmosce.bean.question;

import com.zennotro.zmosce.bean.exam.ExaminerBean;

import java.util.List;

/**
 * @Describe：题目信息
 */
public class QuestionDetailScoreBean {
    public Object osceExamStudent;
    public List<ExaminerBean> examinerList;
    public List<QuestionDetailBean> questionList;



}
