/*
 * Describes an exam task from a teacher's view: name, time window, classes both as a list and as a
 * string, state, group count and score visibility. getClassNames joins classList into one
 * comma-separated string.
 */
package com.zennotro.zmosce.bean.exam;

import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.ZMStringUtil;

import java.io.Serializable;
import java.util.List;

public class TeacherTaskBean implements Serializable {

    public String id;
    public String name;
    public String startDate;
    public String endDate;
    public long startTimeStamp;
    public long endTimeStamp;
    public List<String> classList;
    public String classStr;
    public String instructions;
    public String createTime;
    public int signFlag;
    public int state;//0:未开始，1:进行中，2:已结束
    public int userId;
    public int groupSize;
    public int scoreState;//0:成绩未公开;1:成绩公开;

    public boolean isOsce1;
    public boolean isOsce2;
    public boolean isOsce3;

    /**
     * Sets only the name; every other field keeps its default (null, 0 or false).
     */
    public TeacherTaskBean(String name){
        this.name = name;
    }


    /**
     * Appends each class followed by a comma, then drops the last character. For example,
     * ["A","B"] becomes "A,B," and then "A,B". A null or empty list returns "". A null element is
     * appended as "null".
     */
    public String getClassNames(){
        String classNames = "";
        if (CollectionUtils.isNotEmpty(classList)) {
            for (String str : classList) {
                classNames += str + ",";
            }
        }
        // After at least one append, the string always ends with a comma, so this removes exactly
        // that trailing separator.
        if (ZMStringUtil.isNotEmpty(classNames) && classNames.contains(",")) {
            classNames = classNames.substring(0, classNames.length() - 1);
        }
        return classNames;
    }
}
