/*
 * Collects an OSCE exam release over several steps in one shared instance: the name, dates and
 * instructions, then exam places per exam type, question settings per exam type and group station
 * timings. Callers reach it through getInstance, fill it step by step and call clear to start
 * over. Places are looked up by examType plus placeNum. Item messages are keyed by examType alone
 * and groups by groupType alone, and adding one of those replaces the earlier entry with the same
 * key.
 */
package com.zennotro.zmosce.bean.teach;

import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ReleaseExamRequest {
    /**
     * Created on the first getInstance call and never set back to null, so every caller shares the
     * same data until clear empties it.
     */
    private static ReleaseExamRequest instance = null;
    public String name;
    public String startDate;
    public String endDate;
    public String instructions;
    public List<ExamPlace> osceExamPlace;//考试地点对象集合
    public List<ItemMessage> osceItemMessage;//题目信息对象集合


    public List<ExamGroup> osceExamStation;

    public static ReleaseExamRequest getInstance(){
        if(instance == null){
            instance = new ReleaseExamRequest();
        }
        return instance;
    }

    public void clear(){
        // The chained assignment sets all four basic strings to null.
        name = startDate = endDate = instructions = null;
        // Lists are emptied in place, not replaced, so any reference a caller holds also becomes
        // empty. Lists that are null stay null.
        if (CollectionUtils.isNotEmpty(osceExamPlace)) {
            osceExamPlace.clear();
        }
        if (CollectionUtils.isNotEmpty(osceItemMessage)) {
            osceItemMessage.clear();
        }
        if (CollectionUtils.isNotEmpty(osceExamStation)) {
            osceExamStation.clear();
        }
    }

    public void addOneStep(String name, String startDate, String endDate, String instructions) {
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.instructions = instructions;
    }


    public String getName() {
        return name;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getInstructions() {
        return instructions;
    }

    /**
     * Keeps only the places of other exam types. It copies them aside, empties the list and adds
     * them back, so their order is kept and the list object stays the same. For example, types 0,
     * 1, 0 cleared for type 0 leave only the type 1 place.
     */
    public void clearExamPlace(int examType) {
        if (CollectionUtils.isNotEmpty(osceExamPlace)) {
            List<ExamPlace> examPlaces = new ArrayList<>();
            for (int i = 0; i < osceExamPlace.size(); i++) {
                if (examType != osceExamPlace.get(i).examType) {
                    examPlaces.add(osceExamPlace.get(i));
                }
            }
            osceExamPlace.clear();

            osceExamPlace.addAll(examPlaces);
        }
    }


    /**
     * Appends without replacing anything. A null place is ignored, and the list is created on
     * first use.
     */
    public void addExamPlace(ExamPlace examPlace, boolean isBoolean) {
        if (examPlace == null) return;
        if (osceExamPlace == null) {
            osceExamPlace = new ArrayList<>();
        }
        osceExamPlace.add(examPlace);
    }

    /**
     * Removes only the first place that matches both examType and placeNum. The break ends the
     * loop right after the removal has changed the list.
     */
    public void removeExamPlace(int examType, int index) {
        if (CollectionUtils.isEmpty(osceExamPlace)) return;
        for (int i = 0; i < osceExamPlace.size(); i++) {
            ExamPlace examPlace = osceExamPlace.get(i);
            if (examPlace.examType == examType && examPlace.placeNum == index) {
                osceExamPlace.remove(examPlace);
                break;
            }
        }
    }

    /**
     * Returns a new list, so callers can change its membership freely, but the ExamPlace objects
     * in it are shared with this request.
     */
    public List<ExamPlace> getExamPlace(int examType) {
        List<ExamPlace> placeList = new ArrayList<>();
        if (CollectionUtils.isEmpty(osceExamPlace)) return placeList;
        for (int i = 0; i < osceExamPlace.size(); i++) {
            ExamPlace examPlace = osceExamPlace.get(i);
            if (examPlace.examType == examType) {
                placeList.add(examPlace);
            }
        }
        return placeList;
    }

    /**
     * Unlike the list version, this creates an empty osceExamPlace when there is none. It returns
     * null when no place matches.
     */
    public ExamPlace getExamPlace(int examType, int index) {
        if (osceExamPlace == null) {
            osceExamPlace = new ArrayList<>();
        }
        for (int i = 0; i < osceExamPlace.size(); i++) {
            ExamPlace examPlace = osceExamPlace.get(i);
            if (examPlace.examType == examType && examPlace.placeNum == index) {
                return examPlace;
            }
        }
        return null;
    }

    /**
     * Sums studentSize over the places whose examType is 0 only. For example, type 0 places with
     * 20 and 15 students plus a type 1 place with 30 give 35.
     */
    public int getOntStationAllExamPlaceStudent() {
        int count = 0;
        if (CollectionUtils.isEmpty(osceExamPlace)) return 0;
        for (int i = 0; i < osceExamPlace.size(); i++) {
            ExamPlace examPlace = osceExamPlace.get(i);
            if (examPlace.examType == 0) {
                count = count + examPlace.studentSize;
            }
        }
        return count;
    }

    /**
     * Sets questionSize on every place of that exam type. With no places, it does nothing.
     */
    public void setQuestionSize(int examType, int size) {
        if (CollectionUtils.isEmpty(osceExamPlace)) return;
        for (int i = 0; i < osceExamPlace.size(); i++) {
            ExamPlace examPlace = osceExamPlace.get(i);
            if (examPlace.examType == examType) {
                examPlace.questionSize = size;
            }
        }
    }

    /**
     * Adds 1 to every placeNum whatever its type, so 0, 1, 2 become 1, 2, 3. Calling it twice adds
     * 2, and any lookup by index afterwards must use the shifted numbers.
     */
    public void fixExamPlaceIndex() {
        if (CollectionUtils.isNotEmpty(osceExamPlace)) {
            for (int i = 0; i < osceExamPlace.size(); i++) {
                osceExamPlace.get(i).placeNum = osceExamPlace.get(i).placeNum + 1;
            }
        }
    }

    /**
     * Keeps at most one message per examType. An earlier message of the same type is removed, and
     * the new one is appended at the end.
     */
    public void addItemMessage(ItemMessage itemMessage) {
        if (itemMessage == null) return;
        if (osceItemMessage == null) {
            osceItemMessage = new ArrayList<>();
        }
        for (int i = 0; i < osceItemMessage.size(); i++) {
            ItemMessage message = osceItemMessage.get(i);
            if (message.examType == itemMessage.examType) {
                osceItemMessage.remove(message);
                break;
            }
        }
        osceItemMessage.add(itemMessage);
    }

    /**
     * When messages come only through addItemMessage, the result has at most one element.
     */
    public List<ItemMessage> getItemMessage(int examType) {
        List<ItemMessage> messageList = new ArrayList<>();
        if (CollectionUtils.isEmpty(osceItemMessage)) return messageList;
        for (int i = 0; i < osceItemMessage.size(); i++) {
            ItemMessage itemMessage = osceItemMessage.get(i);
            if (itemMessage.examType == examType) {
                messageList.add(itemMessage);
            }
        }
        return messageList;
    }

    /**
     * Same replace-by-key rule as addItemMessage, keyed on groupType. A list that isEmpty reports
     * as empty is swapped for a new one before adding.
     */
    public void addOsceExamStation(ExamGroup examGroup) {
        if (examGroup == null) return;
        if (CollectionUtils.isEmpty(osceExamStation)) {
            osceExamStation = new ArrayList<>();
        }
        for (int i = 0; i < osceExamStation.size(); i++) {
            ExamGroup group = osceExamStation.get(i);
            if (group.groupType == examGroup.groupType) {
                osceExamStation.remove(group);
                break;
            }
        }
        osceExamStation.add(examGroup);

    }

    public static class ExamPlace {
        public int examType;//考试类型
        public int placeNum;//考场排序--主键（0 ---N）
        public String examPlace;//考试地点
        public int studentSize;//考场学生数
        public String examTeacherIds;//考试老师ID
        public List<UserInfoBean> teacherList;//老师List（本地使用）
        public int questionSize;//题目数

        public ExamPlace() {

        }

        public ExamPlace(int examType, int placeNum, String examPlace, String examTeacherIds, int studentSize) {
            // Defaults questionSize to 1.
            this(examType, placeNum, examPlace, examTeacherIds, studentSize, 1);
        }


        public ExamPlace(int examType, int placeNum, String examPlace, String examTeacherIds, int studentSize, int questionSize) {
            this.examType = examType;
            this.placeNum = placeNum;
            this.examPlace = examPlace;
            this.examTeacherIds = examTeacherIds;
            this.studentSize = studentSize;
            this.questionSize = questionSize;
        }

        public void setTeacherList(List<UserInfoBean> list) {
            teacherList = list;
        }

    }

    //题目信息类
    public static class ItemMessage {
        public int examType;
        public boolean randomQuestion;//是否随机题目
        public String uuidListStr;//题目id列表

        /**
         * This constructor marks the questions as random and leaves uuidListStr null. The
         * two-argument form fixes the question list and turns random off.
         */
        public ItemMessage(int examType) {
            this.examType = examType;
            this.randomQuestion = true;
        }

        public ItemMessage(int examType, String uuidListStr) {
            this.examType = examType;
            this.randomQuestion = false;
            this.uuidListStr = uuidListStr;
        }
    }

    public static class ExamGroup {
        public int groupType;//站点类型
        public String classCode;//班级编码
        public String startTime1;//第一站开始时间
        public String endTime1;//第一站结束时间
        public String startTime2;//第二站开始时间
        public String endTime2;//第二站结束时间
        public String startTime3;//第三站开始时间
        public String endTime3;//第三站结束时间
        public int studentCount;//班级人数

        public ExamGroup(int groupType, OsceGroupSettingBean osceGroupSettingBean) {
            // Stores groupType one higher than the value passed, so position 0 becomes groupType
            // 1. addOsceExamStation compares these shifted values.
            this.groupType = groupType + 1;
            // With a null settings bean, only groupType is set; the class and times stay null and
            // studentCount stays 0. The times are copied from the raw fields, so unset times stay
            // null rather than "".
            if (osceGroupSettingBean != null) {
                this.classCode = osceGroupSettingBean.classCode;
                this.endTime1 = osceGroupSettingBean.groupEndTimeOne;
                this.endTime2 = osceGroupSettingBean.groupEndTimeTwo;
                this.endTime3 = osceGroupSettingBean.groupEndTimeThree;
                this.startTime1 = osceGroupSettingBean.groupStartTimeOne;
                this.startTime2 = osceGroupSettingBean.groupStartTimeTwo;
                this.startTime3 = osceGroupSettingBean.groupStartTimeThree;
                this.studentCount = osceGroupSettingBean.classStudentCount;
            }
        }
    }
}
