/*
 * Payload for submitting follow-up scores: exam and group names, start and end times as strings,
 * the examiners, and the scored questions.
 */
package com.zennotro.zmosce.bean.question;

import com.zennotro.zmosce.bean.exam.ExaminerBean;

import java.util.List;

/**
 * @Describe：追问评分的传参
 */
public class QuestionScoreCommitBean {
    public String examName;//考试名称
    public String groupName;//组名字

    public String endTime;//xxxx-xx-xx  xx:xx
    public String startTime;//xxxx-xx-xx  xx:xx

    public List<ExaminerBean> examinerList;//考官信息
    public List<QuestionDetailBean> questionList;//题目的评分信息

}
