/*
 * One row of a score table: a user with class, avatar and rank, the exam window, a total score,
 * and one score entry per exam type with its examiners.
 */
package com.zennotro.zmosce.bean.exam;

import java.io.Serializable;
import java.util.List;

public class ScoreTableBean implements Serializable {
    public long userId;
    public String headportraitPath;
    public long endTimeStamp;
    public long startTimeStamp;
    /**
     * Score is kept as a String here and in ExaminerScore, not as a number.
     */
    public String score;
    public String tuuid;
    public String examUuid;
    public String userName;
    public long orderNum;
    public String userClass;
    public boolean isOpen;

    public List<ExaminerScore>examinerScoreList;
    public static class ExaminerScore{
        public String examinersStr;
        public String examTypeName;
        public String score;
    }
}
