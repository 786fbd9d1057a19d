/*
 * Holds one exam group's settings: its position, the chosen class and its student count, which of
 * three stations are shown, and a start and end time for each station. setTime, getCurrOptionTime
 * and getLastOptionTime share one option code from 0 to 5. The code maps to the six time fields in
 * station order, so a picker can write, read and bound any time by index. The named getters return
 * "" where the raw fields may be empty. ReleaseExamRequest.ExamGroup reads the raw fields
 * directly.
 */
package com.zennotro.zmosce.bean.teach;

import com.zennotro.zmosce.util.ZMStringUtil;

public class OsceGroupSettingBean {

    public int pos;
    public String title;
    public String classCode;
    public String className;
    public int classStudentCount;
    /**
     * All three stations start out shown. Only the four-flag constructor changes them.
     */
    public boolean isShowStationOne = true;
    public boolean isShowStationTwo = true;
    public boolean isShowStationThree = true;
    public String groupStartTimeOne;
    public String groupEndTimeOne;
    public String groupStartTimeTwo;
    public String groupEndTimeTwo;
    public String groupStartTimeThree;
    public String groupEndTimeThree;

    public OsceGroupSettingBean() {

    }

    /**
     * Leaves every time null and every station shown.
     */
    public OsceGroupSettingBean(int pos, String classCode, String className) {
        this.pos = pos;
        this.classCode = classCode;
        this.className = className;
    }

    public OsceGroupSettingBean(int pos, boolean isShowStationOne, boolean isShowStationTwo, boolean isShowStationThree) {
        this.pos = pos;
        this.isShowStationOne = isShowStationOne;
        this.isShowStationTwo = isShowStationTwo;
        this.isShowStationThree = isShowStationThree;
    }

    // option: 0/1 第一站开始/结束时间，2/3 第二站开始/结束时间，4/5 第三站开始/结束时间
    public void setTime(int option, String time) {
        // Any option outside 0 to 5 falls through the switch and changes nothing.
        switch (option) {
            case 0:
                groupStartTimeOne = time;
                break;
            case 1:
                groupEndTimeOne = time;
                break;
            case 2:
                groupStartTimeTwo = time;
                break;
            case 3:
                groupEndTimeTwo = time;
                break;
            case 4:
                groupStartTimeThree = time;
                break;
            case 5:
                groupEndTimeThree = time;
                break;

        }
    }

    public String getCurrOptionTime(int option) {
        // Returns null for an unknown option or for a time that has not been set.
        String time = null;
        switch (option) {
            case 0:
                time = groupStartTimeOne;
                break;
            case 1:
                time = groupEndTimeOne;
                break;
            case 2:
                time = groupStartTimeTwo;
                break;
            case 3:
                time = groupEndTimeTwo;
                break;
            case 4:
                time = groupStartTimeThree;
                break;
            case 5:
                time = groupEndTimeThree;
                break;

        }
        return time;
    }

    // 返回当前选项之前的时间，用作可选时间的下限
    public String getLastOptionTime(int option) {
        // Start options are bounded by the previous station's end, and end options by their own
        // start. Option 0 has no bound and returns null. Option 2 returns station one's end only
        // when station one is shown; otherwise it returns null. Option 4 uses station one's end
        // when station two is hidden. For example, with station two hidden and station one ending
        // at 10:00, station three's start is bounded by 10:00.
        switch (option) {
            case 0:
                break;
            case 1:
                return groupStartTimeOne;
            case 2:
                return isShowStationOne ? groupEndTimeOne : null;
            case 3:
                return groupStartTimeTwo;
            case 4:
                return isShowStationTwo ? groupEndTimeTwo : groupEndTimeOne;
            case 5:
                return groupStartTimeThree;

        }
        return null;
    }

    public String getGroupStartTimeOne() {
        // Whatever ZMStringUtil.isEmpty reports as empty is returned as "". The five getters below
        // follow the same rule for their own fields.
        if (ZMStringUtil.isEmpty(groupStartTimeOne)) return "";
        return groupStartTimeOne;
    }

    public String getGroupEndTimeOne() {
        if (ZMStringUtil.isEmpty(groupEndTimeOne)) return "";
        return groupEndTimeOne;
    }

    public String getGroupStartTimeTwo() {
        if (ZMStringUtil.isEmpty(groupStartTimeTwo)) return "";
        return groupStartTimeTwo;
    }

    public String getGroupEndTimeTwo() {
        if (ZMStringUtil.isEmpty(groupEndTimeTwo)) return "";
        return groupEndTimeTwo;
    }

    public String getGroupStartTimeThree() {
        if (ZMStringUtil.isEmpty(groupStartTimeThree)) return "";
        return groupStartTimeThree;
    }

    public String getGroupEndTimeThree() {
        if (ZMStringUtil.isEmpty(groupEndTimeThree)) return "";
        return groupEndTimeThree;
    }
}
