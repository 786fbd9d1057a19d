/*
 * Describes a teacher's signing view of an exam. It holds a list of groups, each with its time
 * window, place, finish flag and students with sign and score state. It also holds the teacher's
 * own place summary and a list of question strings.
 */
package com.zennotro.zmosce.bean.exam;

import java.io.Serializable;
import java.util.List;

public class TeacherSignBean implements Serializable {
    public List<GroupSignBean> list;
    public ReturnExamTeacher returnExamTeacher;
    public List<String> returnQuestions;

    /**
     * One group slot at a place; startTime and endTime are strings kept alongside the long
     * timestamps.
     */
    public static class GroupSignBean {
        public String uuid;
        public String examUuid;
        public String startTime;
        public String endTime;
        public int examType;
        public int state;
        public int isFinish;//0:待签 1:已完成
        public String examPlace;
        public long startTimeStamp;
        public long endTimeStamp;

        /**
         * Starts false in every new instance; nothing in this class changes it.
         */
        public boolean isOpen = false;
        public List<ExamStudents> examStudents;
    }


    public static class ExamStudents {
        public int userId;
        public int studentId;
        public String examUuid;
        public String userName;
        public String userCode;
        public int examRule;
        public int examGroup;
        public int examType;
        public int scoreState;//0:请等待评分，晚点刷新下
        public int signFlag;//0:未签到；1:拒绝；2:已签到；3:待签到
        public boolean scoreRole;
        public double score;
        public String headportraitPath;
        public String osceQuestionName;
    }

    /**
     * The teacher's own place, with its finish flag and question count.
     */
    public static class ReturnExamTeacher {
        public int isFinish;
        public String examPlace;
        public int questionSize;
    }
}
