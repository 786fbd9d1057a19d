/*
 * Holds, in one lazily created shared instance, the in-progress settings for publishing an OSCE
 * exam. These cover per-station display and status flags, per-room teacher lists and student
 * counts, per-station question choices, uuids and question counts, and per-batch class choices.
 * Screens write into the maps through the setters and read them back through getters, which supply
 * defaults (1 group, 0 drawn questions, 1 student) when nothing was stored. Per-room entries use
 * keys built by getCacheKey, and per-batch class entries are keyed by batch position.
 * getChoiceQuestionUUIDs and getChoiceQuestionCount walk the nested map written by
 * saveQuestionChoice, checkExamGroupInput validates one batch, and state persists between uses
 * until clear() resets it.
 */
package com.zennotro.zmosce.manage;

import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.bean.teach.ClassChoiceBean;
import com.zennotro.zmosce.bean.teach.OsceGroupSettingBean;
import com.zennotro.zmosce.bean.teach.QuestionChoiceBean;
import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.TimeUtils;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.util.ZMStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @description: 发布OSCE考试的数据管理类
 */
public class ReleaseExamManage {

    private static ReleaseExamManage instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares the maps and flags below.
     */
    public static ReleaseExamManage getInstance() {
        if(instance == null){
            instance = new ReleaseExamManage();
        }
        return instance;
    }

    public boolean isShowStationOne = true;             // 是否显示第一站
    public boolean isShowStationTwo = true;             // 是否显示第二站
    public boolean isShowStationThree = true;           // 是否显示第三站
    public boolean stationOneExamRoomSettingStatue;      // 第一站点默认考场设置
    public boolean stationTwoExamRoomSettingStatue;      // 第二站点默认考场设置
    public boolean stationThreeExamRoomSettingStatue;    // 第三站点默认考场设置
    public boolean stationOneQuestionStatue = true;     // 第一站个题目选择的状态
    public boolean stationTwoQuestionStatue = true;     // 第二站个题目选择的状态
    public boolean stationThreeQuestionStatue = true;   // 第三站个题目选择的状态

    /**
     * Filled by setChoiceTeacherList; for example, station "station_one" with room index 2 gives
     * the key "station_one_2".
     */
    public Map<String, List<UserInfoBean>> allChoiceTeacherMap = new HashMap<>();  // 每间考场的老师选择的数据 key：stationName + "_" + index
    /**
     * Read through getStudentCount, which reports 1 for a room that has no entry.
     */
    public Map<String, Integer> studentCountMap = new HashMap<>();                  // 每间考场选择的学生数量 key：stationName + "_" + index
    /**
     * Filled by saveQuestionChoice, which creates the inner map the first time a station is saved.
     */
    public Map<String, Map<String, List<QuestionChoiceBean>>> questionMap = new HashMap<>(); // 各站点的问题选择 key：stationName ; value: map类型 key: 上/下站 ； value: list类型
    public Map<String, String> mapUuid = new HashMap<>();                          // 获取每站对应的uuid key: station_one ; value: uuid
    public Map<String, Integer> mapQuestionCount = new HashMap<>();                // 获取每站抽取题库的个数 key: station_one ; value: count
    public Map<String, Integer> mapQuestionSize = new HashMap<>();                 // 获取每站组题的个数 key: station_one ; value: groupCount
    /**
     * Starts at 0. addAndGetExamGroupIndex pre-increments it, so its first call returns 1, and
     * removeExamGroup steps it back by one.
     */
    public int examGroupIndex = 0;                                                  // 考试批次下标
    public List<OsceGroupSettingBean> groupList = new ArrayList<>();              // 每个批次的考试集合
    /**
     * Both class maps are keyed by batch position, and removeChoiceClassByPos removes a position
     * from both together.
     */
    public Map<Integer, List<ClassChoiceBean.OrgBean>> choiceAndNotChoiceClassMap = new HashMap<>();  // 保存每一批次选中的班级数据以及未选中的所有数据
    public Map<Integer, List<ClassChoiceBean.OrgBean>> choiceClassMap = new HashMap<>();  // 保存每一批次选中的班级数据

    /**
     * 获取缓存key
     * @param type 站点type
     * @param index 下标
     * @return
     */
    public String getCacheKey(String type, String index) {
        // Joins type and index with an underscore. The int overload below builds the same text, so
        // ("station_one", "2") and ("station_one", 2) give the same key "station_one_2".
        return type + "_" + index;
    }

    public String getCacheKey(String type, int index) {
        return type + "_" + index;
    }

    /**
     * 清理所有的数据
     */
    public void clear(){
        // Resets every map, the batch list, the counter and all nine flags to the values the field
        // initializers give, so the shared instance behaves as if newly created.
        examGroupIndex = 0;
        allChoiceTeacherMap.clear();
        studentCountMap.clear();
        questionMap.clear();
        mapUuid.clear();
        mapQuestionSize.clear();
        mapQuestionCount.clear();
        choiceAndNotChoiceClassMap.clear();
        choiceClassMap.clear();
        groupList.clear();

        isShowStationOne = true;
        isShowStationTwo = true;
        isShowStationThree = true;
        stationOneExamRoomSettingStatue = false;
        stationTwoExamRoomSettingStatue = false;
        stationThreeExamRoomSettingStatue = false;
        stationOneQuestionStatue = true;
        stationTwoQuestionStatue = true;
        stationThreeQuestionStatue = true;
    }

    /**
     * 获取下标
     * @return
     */
    public int getExamGroupIndex() {
        return examGroupIndex;
    }

    /**
     * 获取并加1
     * @return
     */
    public int addAndGetExamGroupIndex() {
        return ++examGroupIndex;
    }

    /**
     * 删除一个考试
     */
    public void removeExamGroup() {
        --examGroupIndex;
    }

    /**
     * 保存考试批次
     * @param groupList
     */
    public void addGroupList(List<OsceGroupSettingBean> groupList) {
        // A null argument leaves the current batches unchanged.
        if(groupList == null){
            return;
        }
        // Copies the elements into the existing list rather than replacing the reference, so a
        // list obtained earlier from getGroupList sees the new batches.
        this.groupList.clear();
        this.groupList.addAll(groupList);
    }

    public List<OsceGroupSettingBean> getGroupList(){
        return groupList;
    }

    /**
     * 设置班级数据
     * @param groupPosition
     * @param classList
     */
    public void setChoiceAndNotChoiceClassMap(int groupPosition, List<ClassChoiceBean.OrgBean> classList) {
        // A list that CollectionUtils.isEmpty reports as empty is ignored, so the entry stored
        // earlier for this batch stays in place.
        if(CollectionUtils.isEmpty(classList)){
            return;
        }
        choiceAndNotChoiceClassMap.put(groupPosition, classList);
    }

    /**
     * 获取班级数据
     * @param groupPosition
     * @return
     */
    public List<ClassChoiceBean.OrgBean> getChoiceAndNotChoiceClassList(int groupPosition) {
        // Returns null for a batch position that was never stored.
        return choiceAndNotChoiceClassMap.get(groupPosition);
    }

    /**
     * 设置班级数据
     * @param groupPosition
     * @param classList
     */
    public void setChoiceClassMap(int groupPosition, List<ClassChoiceBean.OrgBean> classList) {
        // Follows the same rule as setChoiceAndNotChoiceClassMap: an empty list neither overwrites
        // nor removes the stored entry.
        if(CollectionUtils.isEmpty(classList)){
            return;
        }
        choiceClassMap.put(groupPosition, classList);
    }

    /**
     * 获取班级数据
     * @param groupPosition
     * @return
     */
    public List<ClassChoiceBean.OrgBean> getChoiceClassList(int groupPosition) {
        return choiceClassMap.get(groupPosition);
    }

    public void removeChoiceClassByPos(int groupPosition){
        // Removes the batch from both class maps, so the selected list and the full list stay in
        // step for that position.
        choiceAndNotChoiceClassMap.remove(groupPosition);
        choiceClassMap.remove(groupPosition);
    }

    /**
     * 存储uuid
     * @param station
     * @param uuid
     */
    public void setUuidByStation(String station, String uuid){
        mapUuid.put(station, uuid);
    }

    /**
     * 获取站点对应的uuid
     * @param station
     * @return
     */
    public String getUuidsByStation(String station) {
        return mapUuid.get(station);
    }

    /**
     * 更新每站多少组题
     * @param station
     * @param count
     */
    public void setQuestionSizeByStation(String station, int count){
        mapQuestionSize.put(station, count);
    }

    /**
     * 获取每站多少组题
     * @param station 站点
     * @return size
     */
    public Integer getQuestionSizeByStation(String station){
        // Returns 1 both when the station has no entry and when a null was stored, so callers get
        // a number rather than null.
        if(mapQuestionSize.containsKey(station)){
            Integer size = mapQuestionSize.get(station);
            return size == null ? 1 : size;
        }

        return 1;
    }

    /**
     * 更新每站抽取多少题
     * @param station
     * @param count
     */
    public void setQuestionCount(String station, int count){
        mapQuestionCount.put(station, count);
    }

    /**
     * 获取每站抽取多少题
     * @param station 站点
     * @return count
     */
    public Integer getQuestionCount(String station){
        // Does the same lookup as getQuestionSizeByStation, but the default is 0, so an unset
        // station reports 0 drawn questions.
        if(mapQuestionCount.containsKey(station)){
            Integer count = mapQuestionCount.get(station);
            return count == null ? 0 : count;
        }

        return 0;
    }

    /**
     * 设置每站每个考场选择的人
     * @param teacherList
     */
    public void setChoiceTeacherList(String station, int index, List<UserInfoBean> teacherList) {
        // Stores the list reference as given and replaces any earlier list for this room; a null
        // list is stored as well.
        String key = getCacheKey(station, index);
        allChoiceTeacherMap.put(key, teacherList);
    }

    /**
     * 获取每个考场选择老师的列表
     * @param station
     * @param index
     * @return
     */
    public List<UserInfoBean> getChoiceTeacherList(String station, int index){
        String key = getCacheKey(station, index);
        List<UserInfoBean> teacherList = allChoiceTeacherMap.get(key);
        // A stored empty list is reported as null, the same as a missing entry, so callers only
        // need a null check.
        if(CollectionUtils.isNotEmpty(teacherList)){
            return teacherList;
        }
        return null;
    }

    /**
     * 未完成，始终返回空列表
     * 提供给老师选择器过滤界面数据
     * @param station
     * @param index
     * @return
     */
    @Deprecated
    public List<UserInfoBean> getOtherRoomChoiceTeacherListByStation(String station, int index){
        String key = getCacheKey(station, index);
        List<UserInfoBean> teacherList = new ArrayList<>();

        if(allChoiceTeacherMap.containsKey(key)){
            List<UserInfoBean> teachers = allChoiceTeacherMap.get(key);
        }

        return teacherList;
    }

    /**
     * 设置每个考场需要对应多少个学生考核
     * @param station
     * @param index
     * @param count   学生个数
     */
    public void setStudentCount(String station, int index, int count) {
        String key = getCacheKey(station, index);
        studentCountMap.put(key, count);
    }

    /**
     * 获取学生个数
     * @param station
     * @param index
     * @return
     */
    public int getStudentCount(String station, int index){
        String key = getCacheKey(station, index);
        Integer count = studentCountMap.get(key);
        // A room that was never set reports 1 student.
        return count == null ? 1 : count;
    }

    /**
     * 获取站点问题集合
     * @param station 站点
     * @param key 上/下
     * @return
     */
    public List<QuestionChoiceBean> getChoiceQuestion(String station, String key){
        List<QuestionChoiceBean> choiceQuestions = null;
        // Returns null for an empty station or type, for a station with no saved choices, and for
        // a type not saved under that station.
        if(ZMStringUtil.isEmpty(station) || ZMStringUtil.isEmpty(key)){
            return choiceQuestions;
        }

        Map<String, List<QuestionChoiceBean>> map = questionMap.get(station);
        if(map == null){
            return choiceQuestions;
        }

        choiceQuestions = map.get(key);
        return choiceQuestions;
    }

    /**
     * 获取所有选中的题目的UUID
     * @param station
     * @return
     */
    public String getChoiceQuestionUUIDs(String station) {
        if (ZMStringUtil.isEmpty(station)) {
            return "";
        }

        // 站点 -> 上/下站 -> 问题集合 -> x
        Map<String, List<QuestionChoiceBean>> map = questionMap.get(station);
        if (map == null) {
            return "";
        }

        // Each selected id is followed by a comma, so ids 5 and 7 give "5,7," and no selection
        // gives an empty string. The lists are visited in the HashMap's order of their type keys.
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, List<QuestionChoiceBean>>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<QuestionChoiceBean>> next = it.next();

            List<QuestionChoiceBean> choiceQuestionBeanList = next.getValue();
            if (CollectionUtils.isEmpty(choiceQuestionBeanList)) {
                continue;
            }

            // A checked parent with children adds only its checked children's ids, not its own. A
            // checked leaf adds its own id, and an unchecked parent still adds any checked
            // children.
            for (QuestionChoiceBean choiceQuestionBean : choiceQuestionBeanList) {
                if (choiceQuestionBean.isCheck) {
                    if (CollectionUtils.isNotEmpty(choiceQuestionBean.children)) {
                        for (QuestionChoiceBean childrenBean : choiceQuestionBean.children) {
                            if (childrenBean.isCheck) {
                                builder.append(childrenBean.id);
                                builder.append(",");
                            }
                        }
                    } else {
                        builder.append(choiceQuestionBean.id);
                        builder.append(",");
                    }
                } else {
                    if (CollectionUtils.isNotEmpty(choiceQuestionBean.children)) {
                        for (QuestionChoiceBean childrenBean : choiceQuestionBean.children) {
                            if (childrenBean.isCheck) {
                                builder.append(childrenBean.id);
                                builder.append(",");
                            }
                        }
                    }
                }
            }
        }

        return builder.toString();
    }

    /**
     * 获取站点问题数
     * @param station 站点
     * @return
     */
    public int getChoiceQuestionCount(String station){
        if(ZMStringUtil.isEmpty(station)){
            return 0;
        }

        // 站点 -> 上/下站 -> 问题集合 -> x
        Map<String, List<QuestionChoiceBean>> map = questionMap.get(station);
        if(map == null){
            return 0;
        }
        // A checked parent with children adds the size of its whole children list, whatever each
        // child's own flag. For example, 3 children with 1 checked add 3. A checked leaf adds 1,
        // and an unchecked parent adds only its checked children.
        int questionCount = 0;
        Iterator<Map.Entry<String, List<QuestionChoiceBean>>> it = map.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry<String, List<QuestionChoiceBean>> next = it.next();

            List<QuestionChoiceBean> choiceQuestionBeanList = next.getValue();
            if(CollectionUtils.isEmpty(choiceQuestionBeanList)){
                continue;
            }

            for(QuestionChoiceBean choiceQuestionBean : choiceQuestionBeanList){
                if(choiceQuestionBean.isCheck){
                    if(CollectionUtils.isEmpty(choiceQuestionBean.children)){
                        questionCount++;
                    }else {
                        questionCount += choiceQuestionBean.children.size();
                    }
                }else{
                    if(CollectionUtils.isNotEmpty(choiceQuestionBean.children)){
                        for(QuestionChoiceBean childrenBean : choiceQuestionBean.children){
                            if(childrenBean.isCheck){
                                questionCount++;
                            }
                        }
                    }
                }
            }
        }
        return questionCount;
    }

    public void saveQuestionChoice(String station, String type, List<QuestionChoiceBean> list){
        // Creates the inner map on the first save for a station. Later saves replace only the list
        // for the given type and keep the others.
        Map<String, List<QuestionChoiceBean>> map = questionMap.get(station);
        if(map == null){
            map = new HashMap<>();
        }
        map.put(type, list);
        questionMap.put(station, map);
    }

    /**
     * 转换站点名称
     * @param station
     * @return
     */
    public int changeStation(String station){
        // Any other string, including null, maps to 3. getStationByExamType maps 1 to 3 back to
        // these names.
        if("station_one".equals(station)){
            return 1;
        }else if("station_two".equals(station)){
            return 2;
        }else{
            return 3;
        }
    }

    /**
     * 验证考试安排
     * @param groupBean
     * @return
     */
    public boolean checkExamGroupInput(OsceGroupSettingBean groupBean) {
        if(groupBean == null){
            return false;
        }

        // All six times start at 0. When station one is hidden, station two's start is only
        // compared against 0, and station three is compared against whichever earlier end times
        // were set.
        long startTimeOne, startTimeTwo, startTimeThree, endTimeOne, endTimeTwo, endTimeThree;
        startTimeOne = startTimeTwo = startTimeThree = endTimeOne= endTimeTwo = endTimeThree = 0;

        if(groupBean.isShowStationOne){
            if(ZMStringUtil.isEmpty(groupBean.groupStartTimeOne)){
                ToastUtils.showShort("开始时间不能为空");
                return false;
            }

            if(ZMStringUtil.isEmpty(groupBean.groupEndTimeOne)){
                ToastUtils.showShort("结束时间不能为空");
                return false;
            }

            // 上站，时间校验
            startTimeOne = TimeUtils.timeStrToSecond(groupBean.groupStartTimeOne);
            endTimeOne = TimeUtils.timeStrToSecond(groupBean.groupEndTimeOne);

            // A station must end strictly after it starts, so equal start and end times fail.
            if(endTimeOne <= startTimeOne){
                ToastUtils.showShort("请正确选择考试时间");
                return false;
            }
        }

        if(groupBean.isShowStationTwo){
            if(ZMStringUtil.isEmpty(groupBean.groupStartTimeTwo)){
                ToastUtils.showShort("开始时间不能为空");
                return false;
            }

            if(ZMStringUtil.isEmpty(groupBean.groupEndTimeTwo)){
                ToastUtils.showShort("结束时间不能为空");
                return false;
            }

            // 下站，时间校验
            startTimeTwo = TimeUtils.timeStrToSecond(groupBean.groupStartTimeTwo);
            endTimeTwo = TimeUtils.timeStrToSecond(groupBean.groupEndTimeTwo);

            // Station two may start exactly when station one ends but not before: with end one at
            // 100, a start of 90 fails and 100 passes. Station two must also end after it starts.
            if(startTimeTwo < endTimeOne
                    || endTimeTwo <= startTimeTwo){
                ToastUtils.showShort("请正确选择考试时间");
                return false;
            }
        }

        if(groupBean.isShowStationThree){
            if(ZMStringUtil.isEmpty(groupBean.groupStartTimeThree)){
                ToastUtils.showShort("开始时间不能为空");
                return false;
            }

            if(ZMStringUtil.isEmpty(groupBean.groupEndTimeThree)){
                ToastUtils.showShort("结束时间不能为空");
                return false;
            }

            // 第三站，时间校验
            startTimeThree = TimeUtils.timeStrToSecond(groupBean.groupStartTimeThree);
            endTimeThree = TimeUtils.timeStrToSecond(groupBean.groupEndTimeThree);

            // Station three may not start before the later of the first two end times. Taking the
            // max handles a hidden station whose end time stays 0.
            if(startTimeThree < Math.max(endTimeOne, endTimeTwo)
                    || endTimeThree <= startTimeThree){
                ToastUtils.showShort("请正确选择考试时间");
                return false;
            }
        }

        // The class code is checked last, so a time error is reported first. Each failure shows
        // one toast and returns false immediately.
        if (ZMStringUtil.isEmpty(groupBean.classCode)) {
            ToastUtils.showShort("参考班级不能为空");
            return false;
        }

        return true;
    }

    /**
     * Counts values that are true; null values and a null map add nothing. For example, {1:true,
     * 2:null, 3:false} gives 1.
     */
    public int checkSelectTeacherCount(Map<Integer, Boolean> mapSelectStatue){
        int selectCount = 0;
        if(mapSelectStatue == null){
            return selectCount;
        }

        Iterator<Map.Entry<Integer, Boolean>> iterator = mapSelectStatue.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<Integer, Boolean> next = iterator.next();
            Boolean statue = next.getValue();
            if(statue != null && statue){
                selectCount++;
            }
        }

        return selectCount;
    }

    /**
     * 根据类型返回站点名称
     * @param type    站点类型
     * @return        站点名称
     */
    public String getStationByExamType(int type) {
        // Types 1 and 2 map to their station names, and every other value, including 0 and
        // negatives, maps to "station_three".
        if(type == 1){
            return "station_one";
        }else if(type == 2){
            return "station_two";
        }else{
            return "station_three";
        }
    }
}
