/*
 * Mock exam question payload: the question list, the student message and the id of the last
 * answered question.
 */
package com.zennotro.zmosce.bean.question;

import java.util.List;

/**
 * @Describe：模拟考试的题目信息
 */
public class MockExamQuestionBean {

    /**
     * lastTimeQuestion : 0
     * questionList : []
     * studentMessage : {}
     */

    public int lastTimeQuestion;//上一次作答题目的id
    public StudentMessage studentMessage;
    public List<QuestionDetailBean> questionList;

}
