/*
 * One exam task from a student's view, with timing, question progress, score and integer commit
 * and finish flags.
 */
package com.zennotro.zmosce.bean.exam;

import java.io.Serializable;

public class StudentTaskBean implements Serializable {

    public String id;
    public long createTimeStamp;
    public int userId;
    public String examName;
    public String createTime;
    public String examUuid;

    public int examTime;
    public String percentQuestion;
    public double score;
    public int scoreState;
    public int isCommit;
    public int isFinish;//0:未完成考试,1:已完成
    public String isFinishStr;
    public int isFinishSize;
    /**
     * An int here, unlike the long useExamTime in ExamStationBean.
     */
    public int useExamTime;
}
