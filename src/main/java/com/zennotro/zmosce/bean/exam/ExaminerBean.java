/*
 * One examiner's score entry for a station, with name, id, avatar path, an untyped question list
 * and a scored flag.
 */
package com.zennotro.zmosce.bean.exam;

public class ExaminerBean {
    public double score;
    public String userName;
    public String id;
    public Object questionList;
    public int teacherSize;
    public String headportraitPath;
    public int teacherId;
    public boolean isScore;
}
