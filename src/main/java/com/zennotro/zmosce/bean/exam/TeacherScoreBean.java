/*
 * Holds an exam's message together with one page of per-student score rows. Each row carries the
 * student, the score with its state and display string, and sign and rule flags.
 */
package com.zennotro.zmosce.bean.exam;

import java.io.Serializable;
import java.util.List;

public class TeacherScoreBean implements Serializable{
    public ExamMessageBean examMessage;
    public ScoreResult result;

    /**
     * Pagination values are stored as received; nothing here derives pages, prePage or nextPage
     * from total and pageSize.
     */
    public static class ScoreResult{
        public int total;
        public List<StudentScoreBean> list;
        public int pageNum;
        public int pageSize;
        public int prePage;
        public int nextPage;
        public int pages;
    }

    public static class StudentScoreBean implements Serializable {
        public int userId;
        public String userName;
        public String tuuid;
        public String examUuid;
        public int examRule;
        public int scoreState;//0:请等待评分，晚点刷新下
        public String scoreStateStr;
        public double score;
        public boolean scoreRole;
        public String headportraitPath;
        public int joinExamRule;
        public int signFlag;
        /**
         * Private with no accessor in this class, unlike every other field.
         */
        private int timeLeft;
    }
}
