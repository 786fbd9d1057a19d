/*
 * Carries one exam's message record together with an integer finalTime value.
 */
package com.zennotro.zmosce.bean.exam;

public class ExamManageDetailBean {
    public int finalTime;
    public ExamMessageBean examInfo;
}
