/*
 * Serializable record of one student's OSCE exam state and results. It carries the user, exam name
 * and uuid, scores, several time values and completion flags together, and it has no behaviour of
 * its own.
 */
package com.zennotro.zmosce.bean.question;

import java.io.Serializable;

public class StudentMessage implements Serializable {
    public String userCode;//当前用户的用户名
    public String userName;//当前用户的用户名
    public String osceName;//osce考试名称
    public String score;//综合总分
    public String createTime;//考试时间
    public String examUuid;//osce考试uuid
    public long timeLeft;//osce考试时间剩余
    public long useExamTime;//osce考试时间总共
    public String osceScore;//osce考试成绩
    public String osceExamTime;//osce考试时间
    public String osceQuestionName;//osce题目名称
    public int isFinishSize;//是否完成过考试（0：未完成 ;  n：完成n道题）
    public int isFinish;//是否完成过考试（0：未完成 , 1：完成）
    public int examType;
    public int isCommit;//（0：考试中  , 1：考试结束）
    public long examTime;
}
