/*
 * Data holder for choosing classes and teachers. It holds a tree of organisation nodes and a flat
 * list of teacher records, each with its role, organisation and course level, and it has no logic.
 */
package com.zennotro.zmosce.bean.teach;

import java.util.List;

public class ClassChoiceBean {
    public List<OrgBean> orgList;
    public List<TeacherModel> teacherModels;

    /**
     * One node of the organisation tree. orgChildren nests more nodes of the same type, so a whole
     * faculty, grade and class hierarchy can sit under one root.
     */
    public static class OrgBean {
        public String facultyCode;
        public String facultyStr;
        public String parentCode;
        public String classCode;
        public String classStr;
        public String schoolCode;
        public String schoolStr;
        public String gradeStr;
        public String gradeCode;
        public String orgName;
        public String orgCode;
        public String uuid;
        public String schoolUuid;
        public int isMain;
        public int ordNum;
        public int orgType;
        public int showWatermark;
        public int resourceState;
        public int sysJur;
        public boolean isOpen;
        public boolean delete;
        public boolean isCheck;
        /**
         * Nothing here initialises this list, so it stays null unless it is filled. Code that
         * walks the tree must allow for null children.
         */
        public List<OrgBean> orgChildren;
    }

    /**
     * One teacher account record. It combines login and profile data with nested role,
     * organisation and course level objects.
     */
    public static class TeacherModel {
        public String userOrg;
        public RoleInfo roleInfo;
        public String roleCode;
        public String username;
        public String name;
        public int level;
        public String schoolUuid;
        public String createdate;
        public int loginType;
        public String facultyStr;
        public String facultyCode;
        public String schoolCode;
        public String schoolStr;
        public String userCode;
        public String password;
        public String lastLoginTime;
        public String uuid;
        public int userid;
        public int isDelete;
        public int resourceState;
        public int personJur;
        public int isMain;
        public String gender;
        public String headportraitPath;
        public List<String> roleNameList; //多个角色名称
        public boolean otherRoleFlag;
        public OrgInfo orgInfo;
        public CourseLevel courseLevel;

        /**
         * Organisation the teacher belongs to. It repeats the OrgBean fields but has no children,
         * class, grade or open and check flags.
         */
        public static class OrgInfo {
            public String parentCode;
            public String facultyCode;
            public String facultyStr;
            public String schoolCode;
            public String schoolStr;
            public String orgName;
            public String orgCode;
            public String uuid;
            public String schoolUuid;
            public int isMain;
            public int ordNum;
            public int orgType;
            public int showWatermark;
            public int resourceState;
            public int sysJur;
            public boolean delete;
        }

        /**
         * Role description. createUser and jurList are typed as Object, so their contents are left
         * untyped and need a cast before use.
         */
        public static class RoleInfo {
            public Object createUser;
            public String roleCode;
            public String roleName;
            public Object jurList;
            public int id;
            public int orderNum;
            public int onlyAdmin;
            public int sysOther;
            public int roleType;
            public int isSys;
            public boolean delFlag;
            public boolean hoverFlag;
        }

        /**
         * Course level, given as a numeric id plus a display name.
         */
        public static class CourseLevel {
            public int id;
            public String levelName;
        }
    }


}
