/*
 * Holds the summary of one exam: id and name, its time window as both timestamps and date strings,
 * the class and teacher, instructions, and sign, state and score fields. Only public fields with
 * no logic.
 */
package com.zennotro.zmosce.bean.exam;

import java.io.Serializable;

public class ExamMessageBean implements Serializable {
    public String id;
    public String name;
    /**
     * The long timestamps and the string dates are separate fields; nothing here keeps them
     * consistent.
     */
    public long startTimeStamp;
    public long endTimeStamp;
    public String classStr;
    public String teacherName;
    public String teacherImgStr;
    public String startDate;
    public String endDate;
    public String instructions;
    public String createTime;
    public int signFlag;
    public int state;
    public int userId;
    public String userName;
    public double score;

    /**
     * These flags are never derived from state or signFlag in this class.
     */
    public boolean isNotJoinExam;
    public boolean isOsce1;
    public boolean isOsce2;
    public boolean isOsce3;

    public int scoreState;//0:成绩未公开;1:成绩公开;

}
