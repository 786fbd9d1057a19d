/*
 * Lists an exam's stations grouped by exam type, with a count of types. Each type holds its
 * places, and each place holds its uuid, finish flag, student count, examiner list and topic
 * names. Only public fields; examTypeSize is not checked against examList.
 */
package com.zennotro.zmosce.bean.exam;

import java.io.Serializable;
import java.util.List;

public class ExamStationManageBean implements Serializable {
    public int examTypeSize;
    public List<Exam> examList;

    public static final class Exam  {
        public int examType;
        public String examName;
        public List<ExamPlace> examPlaceList;

        public static class ExamPlace implements Serializable {
            /**
             * Repeats the parent Exam's examType; nothing enforces that the two match.
             */
            public int examType;
            public String examPlace;
            public String uuid;
            public int isFinish;
            public int studentSize;
            public List<Teacher> teacherList;
            public List<String> topicList;

            /**
             * One examiner assigned to a place, given by name, user id and avatar path.
             */
            public static final class Teacher implements Serializable {
                public String name;
                public int userid;
                public String headportraitPath;
            }
        }
    }
}
