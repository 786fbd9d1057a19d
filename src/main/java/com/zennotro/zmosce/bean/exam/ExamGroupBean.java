/*
 * Describes how an exam's students are split into groups: a group count, a finalTime value, and
 * for each group its name, type, start and end times and student list. Each student in turn lists
 * the stations, places and question text assigned to them. Only public fields; nothing here checks
 * that groupSize equals the size of groupList.
 */
package com.zennotro.zmosce.bean.exam;

import java.io.Serializable;
import java.util.List;

public class ExamGroupBean implements Serializable {
    public int groupSize;
    public int finalTime;
    public List<Group> groupList;

    public static class Group {
        public List<Student> studentList;
        public String groupName;
        public long startTime;
        public long endTime;
        public int groupType;

        public static class Student {
            public String userName;
            public String userClass;
            public String userCode;
            /**
             * Typed as Object, so a reader must check its runtime type before using it.
             */
            public Object examGroup;
            public int userId;
            public String headportrait;
            public List<ExamPlaceInfo> examPlaceList;

            /**
             * One station assignment for a student, with its questions held as a single string.
             */
            public static class ExamPlaceInfo{
                public String stationName;
                public String examPlace;
                public String questionStr;
            }
        }
    }
}
