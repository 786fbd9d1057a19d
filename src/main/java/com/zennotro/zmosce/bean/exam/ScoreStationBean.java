/*
 * Holds a station's scoring view: time window and time left, place and question name, the list of
 * examiners, and both the overall score and the user's own score, each with its own state flag.
 */
package com.zennotro.zmosce.bean.exam;

import java.io.Serializable;
import java.util.List;

public class ScoreStationBean implements Serializable {
    public String startDate;
    public int timeLeft;
    public int signFlag;
    public String endDate;
    public boolean scoreRole;
    public int joinExamRule;
    public int examType;
    public List<ExaminerBean> examiners;
    public String examPlace;
    public String osceQuestionName;
    public String osceName;
    public int userId;
    public int isCommit;
    public int examGroup;
    public double score;
    public String examUuid;
    public int studentId;
    public int scoreState; //0:等待评分，晚点刷新下
    /**
     * A String here, while ExamStationBean stores useExamTime as a long.
     */
    public String useExamTime;
    public double myScore;
    public int myScoreState;//0:未公开，1:已公开
    public String scoreJson;
}
