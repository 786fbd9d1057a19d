/*
 * Describes one exam room: its name, student count, assigned teachers and placeNum key. It can be
 * filled from a ReleaseExamRequest.ExamPlace, and it turns its teachers into an id string.
 */
package com.zennotro.zmosce.bean.teach;

import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.util.CollectionUtils;

import java.util.List;

public class ExamRoomBean {
    public String placeName;
    public int studentCount;
    public List<UserInfoBean> teacherList;
    public int placeNum;//主键

    public ExamRoomBean() {
    }

    /**
     * Sets only these three fields; placeNum is left unchanged.
     */
    public void save(String placeName, int studentCount, List<UserInfoBean> teacherList) {
        this.placeName = placeName;
        this.studentCount = studentCount;
        this.teacherList = teacherList;
    }

    /**
     * examPlace.examPlace becomes placeName and studentSize becomes studentCount. The teacher list
     * is shared, not copied.
     */
    public ExamRoomBean(ReleaseExamRequest.ExamPlace examPlace) {
        this.placeNum = examPlace.placeNum;
        this.placeName = examPlace.examPlace;
        this.studentCount = examPlace.studentSize;
        this.teacherList = examPlace.teacherList;
    }

    /**
     * Appends each teacher's user id followed by a comma, so ids 3 and 8 give "3,8," with a
     * trailing comma. An empty list gives "".
     */
    public String getExamTeacherIds() {
        String examTeacherIds = "";
        if (CollectionUtils.isNotEmpty(teacherList)) {
            for (int i = 0; i < teacherList.size(); i++) {
                examTeacherIds = examTeacherIds + teacherList.get(i).getUserid() + ",";
            }
        }
        return examTeacherIds;
    }
}
