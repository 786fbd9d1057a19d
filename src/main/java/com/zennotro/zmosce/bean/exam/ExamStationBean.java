/*
 * Holds one station record of an exam for a user, with its time window, place, scores and integer
 * status flags. The helper methods read isCommit and isFinish, treating only the value 1 as true.
 */
package com.zennotro.zmosce.bean.exam;

import java.io.Serializable;

public class ExamStationBean implements Serializable {
    public int userId;
    public int state;
    public int isCommit;
    public int isFinish;
    public int isFinishSize;
    public String osceName;
    public int signFlag;
    public String startDate;
    public String endDate;
    public String examPlace;
    public String examUuid;
    public int examType;
    public long startTimeStamp;
    public long endTimeStamp;
    public String osceScore;
    public boolean scoreRole;
    public int scoreState;//0:请等待评分，晚点刷新下
    public double score;
    public long useExamTime;
    public String osceExamTime;
    public String scoreJson;
    public String osceQuestionName;
    public int examGroup;
    public boolean examRule;
    public int joinExamRule;

    /**
     * True when either flag is 1. For example, isCommit=1 and isFinish=0 gives true here but false
     * from isFinishExam.
     */
    public boolean isAnswerQuestion(){
        return 1 == isCommit || 1 == isFinish;
    }

    /**
     * Requires both flags to be 1; any other value, such as 0 or 2, makes this false.
     */
    public boolean isFinishExam(){
        return 1 == isCommit && 1 == isFinish;
    }

    public boolean isCommit(){
        return 1 == isCommit;
    }

    public boolean isFinish(){
        return 1 == isFinish;
    }
}
