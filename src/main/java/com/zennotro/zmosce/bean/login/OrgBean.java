/*
 * Holds one organization node as a plain serializable record of getter/setter pairs, and nests
 * further nodes of the same type through orgChildren, so a whole organization tree can travel as
 * one object graph. Each level from school down to class is carried twice, as a code field and a
 * matching Str field. The two are set independently and nothing here keeps them consistent. The
 * accessors do no checks and no copying, so the value set is exactly the value read back later.
 */
package com.zennotro.zmosce.bean.login;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so every field value must serialize as well. orgChildren recurses into
 * OrgBean, while badge and updateUser are plain Object and serialize only if the instance stored
 * there does.
 */
public class OrgBean implements Serializable {

    private String orgCode;
    private String orgName;
    private String parentCode;
    private String parentName;
    /**
     * The int fields orgType, resourceState, sysJur, isMain and ordNum read 0 until set, so a 0
     * cannot be told apart from a value that was never supplied.
     */
    private int orgType;
    private int resourceState;
    /**
     * Typed as Object, so callers get back whatever type was stored and must cast it themselves.
     */
    private Object badge;
    private String schoolUuid;
    private String schoolCode;
    private String schoolStr;
    private String facultyCode;
    private String facultyStr;
    private String gradeCode;
    private String gradeStr;
    private String groupCode;
    private String groupStr;
    private String classCode;
    private String classStr;
    private int sysJur;
    private int isMain;
    private String uuid;
    private int ordNum;
    private String orgMsg;
    private Object updateUser;
    /**
     * Child nodes of this same class, null until set, so walking the tree needs a null check at
     * every level. Placing a node inside its own subtree would make a recursive walk loop forever.
     */
    private List<OrgBean> orgChildren;

    /**
     * Returns the live list, not a copy, so adding or removing children through it changes this
     * node's tree directly.
     */
    public List<OrgBean> getOrgChildren() {
        return orgChildren;
    }

    public void setOrgChildren(List<OrgBean> orgChildren) {
        this.orgChildren = orgChildren;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public int getResourceState() {
        return resourceState;
    }

    public void setResourceState(int resourceState) {
        this.resourceState = resourceState;
    }

    public Object getBadge() {
        return badge;
    }

    public void setBadge(Object badge) {
        this.badge = badge;
    }

    public String getSchoolUuid() {
        return schoolUuid;
    }

    public void setSchoolUuid(String schoolUuid) {
        this.schoolUuid = schoolUuid;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getSchoolStr() {
        return schoolStr;
    }

    public void setSchoolStr(String schoolStr) {
        this.schoolStr = schoolStr;
    }

    public String getFacultyCode() {
        return facultyCode;
    }

    public void setFacultyCode(String facultyCode) {
        this.facultyCode = facultyCode;
    }

    public String getFacultyStr() {
        return facultyStr;
    }

    public void setFacultyStr(String facultyStr) {
        this.facultyStr = facultyStr;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getGroupStr() {
        return groupStr;
    }

    public void setGroupStr(String groupStr) {
        this.groupStr = groupStr;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassStr() {
        return classStr;
    }

    public void setClassStr(String classStr) {
        this.classStr = classStr;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGradeStr() {
        return gradeStr;
    }

    public void setGradeStr(String gradeStr) {
        this.gradeStr = gradeStr;
    }

    public int getSysJur() {
        return sysJur;
    }

    public void setSysJur(int sysJur) {
        this.sysJur = sysJur;
    }

    public int getIsMain() {
        return isMain;
    }

    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getOrdNum() {
        return ordNum;
    }

    public void setOrdNum(int ordNum) {
        this.ordNum = ordNum;
    }

    public String getOrgMsg() {
        return orgMsg;
    }

    public void setOrgMsg(String orgMsg) {
        this.orgMsg = orgMsg;
    }

    public Object getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(Object updateUser) {
        this.updateUser = updateUser;
    }
}
