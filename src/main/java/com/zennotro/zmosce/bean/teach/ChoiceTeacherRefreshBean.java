/*
 * Carries the teachers chosen for one exam room of a station, identified by the station string and
 * room index, and keeps the list that was passed in.
 */
package com.zennotro.zmosce.bean.teach;

import com.zennotro.zmosce.bean.login.UserInfoBean;

import java.util.List;

public class ChoiceTeacherRefreshBean {
    public String station;
    public int examRoomIndex;
    public List<UserInfoBean> choiceList;

    public ChoiceTeacherRefreshBean(String station, int examRoomIndex, List<UserInfoBean> choiceList) {
        this.station = station;
        this.examRoomIndex = examRoomIndex;
        this.choiceList = choiceList;
    }
}
