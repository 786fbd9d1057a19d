/*
 * Carries a user's profile: identity and contact data, the school-to-class placement, an OrgBean,
 * a nested role with its jurList entries, a course level, and assorted login and account fields.
 * Almost every field is public, so most code reads and writes the fields directly. Only
 * getUsername, getPhone and getEmail do more than return a field. They turn a value that
 * ZMStringUtil.isEmpty reports as empty, or one starting with '*', into an empty string and write
 * that empty string back into the field. After the first such getter call, a direct field read
 * therefore returns the cleared value too.
 */
package com.zennotro.zmosce.bean.login;

import com.zennotro.zmosce.util.ZMStringUtil;

import java.io.Serializable;
import java.util.List;

public class UserInfoBean {

    //admin系统管理员，org学校管理员，其它角色是普通角色
    public String roleCode;

    /**
     * Organization record of the user, a full OrgBean that may carry its own child tree; null
     * until assigned.
     */
    public OrgBean orgInfo;

    public String userCode;
    /**
     * Nested role record whose jurList holds JurListBean entries. This class has no accessor for
     * it, so callers use the field.
     */
    public RoleInfoBean roleInfo;
    public String name;
    public String username;
    /**
     * Held as a plain String, and getPassword returns it unchanged, unlike username, phone and
     * email, which are cleared by their getters.
     */
    public String password;
    public String phone;
    public String email;
    public String gender;
    public String gradeCode;
    public String gradeStr;
    public String schoolCode;
    public String schoolStr;
    public String facultyCode;
    public String facultyStr;
    public String classCode;
    public String groupCode;
    public String groupStr;
    public String classStr;
    //扩展信息
    public String orgModel;
    public String weChat;
    /**
     * userid, personJur, level and defaultPassword read 0 until set, so 0 also stands for a value
     * that was never supplied.
     */
    public int userid;
    public int personJur;
    public int level;
    public int defaultPassword;
    public List<String> roleNameList;

    /**
     * Returns the username or an empty string. If ZMStringUtil.isEmpty reports the value as empty,
     * or it starts with '*', the field itself is also set to an empty string. For example,
     * username "*abc" makes this return an empty string and leaves the field empty, so later
     * direct reads see it cleared, while "li" comes back untouched.
     */
    public String getUsername() {
        if (ZMStringUtil.isEmpty(username)) {
            username = "";
            return "";
        } else if (username.startsWith("*")) {
            username = "";
            return "";
        } else
            return username;
    }

    /**
     * Follows the same rule as getUsername, e.g. "*1234" is cleared in both the return value and
     * the field. setPhone stores its argument as given, so the clearing happens only on the next
     * getPhone call.
     */
    public String getPhone() {
        if (ZMStringUtil.isEmpty(phone)) {
            phone = "";
            return "";
        } else if (phone.startsWith("*")) {
            phone = "";
            return "";
        } else
            return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Applies the same clearing to email. There is no setter, so email is assigned through the
     * public field and is normalized only when this getter runs.
     */
    public String getEmail() {
        if (ZMStringUtil.isEmpty(email)) {
            email = "";
            return "";
        } else if (email.startsWith("*")) {
            email = "";
            return "";
        } else
            return email;
    }

    /**
     * Apart from setHeadportrait and getHeadportraitPath, these fields have no accessors and are
     * used through the fields.
     */
    public String userOrg;
    public String idList;
    public String lastLoginTime;
    public String loginTime;
    /**
     * Course level record. Only its id has accessors; levelName is read and written through the
     * field.
     */
    public CourseLevelBean courseLevel;
    public String courseIdList;
    public String headportrait;

    public String loginMinutes;
    public String vipStartDate;
    public String vipEndDate;
    public String vipType;
    public String headportraitPath;

    public String userMsg;
    public String otherRole;
    public String otherRoleName;
    public boolean otherRoleFlag;
    public int isDelete;
    public int resourceState;
    public String createUser;
    public String updatedate;
    public String createdate;
    public String deadline;
    public String dentificationCode;
    public String uuid;
    public String userPost;        // 员工岗位
    //角色信息
    public static class RoleInfoBean  implements Serializable  {
        /**
         * id : 1254
         * roleCode : 1
         * roleName : OSCE教研老师
         * roleType : 100
         * orderNum : 1
         * isSys : 1
         * createUser : 0
         * jurList : [{"jurId":9149,"jurCode":"1009017004001","jurName":"我的题库","jurType":1000,"orderNum":1,"parentId":9141,"routePath":null,"iconClass":null,"menuLevel":3,"component":null,"frameIndex":0,"showIndex":1,"children":null,"funJur":"","logicJur":"","childType":"!","parentOrd":1},{"jurId":9148,"jurCode":"1009017002001","jurName":"系统题库","jurType":1000,"orderNum":1,"parentId":9141,"routePath":null,"iconClass":null,"menuLevel":3,"component":null,"frameIndex":0,"showIndex":1,"children":null,"funJur":"","logicJur":"","childType":"!","parentOrd":1},{"jurId":9115,"jurCode":"1001008002001","jurName":"账号信息","jurType":1000,"orderNum":1,"parentId":9103,"routePath":null,"iconClass":null,"menuLevel":3,"component":null,"frameIndex":0,"showIndex":1,"children":null,"funJur":"","logicJur":"","childType":"!","parentOrd":1},{"jurId":9151,"jurCode":"12000_01","jurName":"题库管理","jurType":1000,"orderNum":6,"parentId":1,"routePath":null,"iconClass":null,"menuLevel":1,"component":null,"frameIndex":0,"showIndex":1,"children":null,"funJur":"","logicJur":"","childType":"!"},{"jurId":9141,"jurCode":"1009017_01","jurName":"试题管理","jurType":1000,"orderNum":1,"parentId":7,"routePath":null,"iconClass":null,"menuLevel":2,"component":null,"frameIndex":0,"showIndex":1,"children":null,"funJur":"","logicJur":"","childType":"!","parentOrd":2},{"jurId":9103,"jurCode":"1001008_01","jurName":"个人中心","jurType":1000,"orderNum":2,"parentId":6,"routePath":null,"iconClass":null,"menuLevel":2,"component":null,"frameIndex":0,"showIndex":1,"children":null,"funJur":"","logicJur":"","childType":"!","parentOrd":1},{"jurId":1,"jurCode":"200000000001","jurName":"始训工作台","jurType":1000,"orderNum":1,"parentId":0,"routePath":null,"iconClass":null,"menuLevel":0,"component":null,"frameIndex":0,"showIndex":1,"children":null,"funJur":"","logicJur":"","childType":"!"},{"jurId":6,"jurCode":"1001_01","jurName":"个人办公","jurType":1000,"orderNum":6,"parentId":1,"routePath":null,"iconClass":null,"menuLevel":1,"component":null,"frameIndex":0,"showIndex":1,"children":null,"funJur":"","logicJur":"","childType":"!"},{"jurId":7,"jurCode":"1009_01","jurName":"教学训资源","jurType":1000,"orderNum":9,"parentId":1,"routePath":null,"iconClass":null,"menuLevel":1,"component":null,"frameIndex":0,"showIndex":1,"children":null,"funJur":"","logicJur":"","childType":"!"}]
         * orderList : [{"parentOrd":1,"parentId":1,"children":0},{"parentOrd":2,"parentId":7,"children":0},{"parentOrd":1,"parentId":6,"children":0}]
         * roleType : 100
         * sysOther : 0
         * onlyAdmin : 0
         * hoverFlag : false
         * delFlag : false
         */

        public int id;
        /**
         * A String held separately from the outer roleCode; nothing here copies one into the
         * other.
         */
        public String roleCode;
        public String roleName;
        /**
         * roleType, orderNum, isSys, sysOther and onlyAdmin are plain ints that read 0 until set,
         * and no range is enforced on them here.
         */
        public int roleType;
        public int orderNum;
        public int isSys;
        public String createUser;
        /**
         * Null until set. getJurList returns this same list, so changes made through it alter the
         * role.
         */
        public List<JurListBean> jurList;
        public int sysOther;
        public int onlyAdmin;
        /**
         * hoverFlag and delFlag use is-style getters and are false until set.
         */
        public boolean hoverFlag;
        public boolean delFlag;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRoleCode() {
            return roleCode;
        }

        public void setRoleCode(String roleCode) {
            this.roleCode = roleCode;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public int getRoleType() {
            return roleType;
        }

        public void setRoleType(int roleType) {
            this.roleType = roleType;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public int getIsSys() {
            return isSys;
        }

        public void setIsSys(int isSys) {
            this.isSys = isSys;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public List<JurListBean> getJurList() {
            return jurList;
        }

        public void setJurList(List<JurListBean> jurList) {
            this.jurList = jurList;
        }

        public boolean isHoverFlag() {
            return hoverFlag;
        }

        public void setHoverFlag(boolean hoverFlag) {
            this.hoverFlag = hoverFlag;
        }

        public boolean isDelFlag() {
            return delFlag;
        }

        public void setDelFlag(boolean delFlag) {
            this.delFlag = delFlag;
        }

        public int getOnlyAdmin() {
            return onlyAdmin;
        }

        public void setOnlyAdmin(int onlyAdmin) {
            this.onlyAdmin = onlyAdmin;
        }

        public int getSysOther() {
            return sysOther;
        }

        public void setSysOther(int sysOther) {
            this.sysOther = sysOther;
        }

        /**
         * One entry of a role's jurList. Entries sit flat in that list, and parentId and parentOrd
         * are plain ints; nothing here builds or checks a hierarchy from them.
         */
        public static class JurListBean {
            /**
             * jurId : 9149
             * jurCode : 1009017004001
             * jurName : 我的题库
             * jurType : 1000
             * orderNum : 1
             * parentId : 9141
             * routePath : null
             * iconClass : null
             * menuLevel : 3
             * component : null
             * frameIndex : 0
             * showIndex : 1
             * children : null
             * funJur :
             * logicJur :
             * childType : !
             * parentOrd : 1
             */

            public int jurId;
            public String jurCode;
            public String jurName;
            public int jurType;
            public int orderNum;
            public int parentId;
            /**
             * routePath, iconClass and component are Strings that stay null unless set.
             */
            public String routePath;
            public String iconClass;
            public int menuLevel;
            public String component;
            public int frameIndex;
            public int showIndex;
            /**
             * Typed as a String rather than a list, so this class never holds nested JurListBean
             * objects.
             */
            public String children;
            public String funJur;
            public String logicJur;
            public String childType;
            /**
             * Reads 0 for any entry whose data does not set it.
             */
            public int parentOrd;

            public int getJurId() {
                return jurId;
            }

            public void setJurId(int jurId) {
                this.jurId = jurId;
            }

            public String getJurCode() {
                return jurCode;
            }

            public void setJurCode(String jurCode) {
                this.jurCode = jurCode;
            }

            public String getJurName() {
                return jurName;
            }

            public void setJurName(String jurName) {
                this.jurName = jurName;
            }

            public int getJurType() {
                return jurType;
            }

            public void setJurType(int jurType) {
                this.jurType = jurType;
            }

            public int getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(int orderNum) {
                this.orderNum = orderNum;
            }

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public String getRoutePath() {
                return routePath;
            }

            public void setRoutePath(String routePath) {
                this.routePath = routePath;
            }

            public String getIconClass() {
                return iconClass;
            }

            public void setIconClass(String iconClass) {
                this.iconClass = iconClass;
            }

            public int getMenuLevel() {
                return menuLevel;
            }

            public void setMenuLevel(int menuLevel) {
                this.menuLevel = menuLevel;
            }

            public String getComponent() {
                return component;
            }

            public void setComponent(String component) {
                this.component = component;
            }

            public int getFrameIndex() {
                return frameIndex;
            }

            public void setFrameIndex(int frameIndex) {
                this.frameIndex = frameIndex;
            }

            public int getShowIndex() {
                return showIndex;
            }

            public void setShowIndex(int showIndex) {
                this.showIndex = showIndex;
            }

            public String getChildren() {
                return children;
            }

            public void setChildren(String children) {
                this.children = children;
            }

            public String getFunJur() {
                return funJur;
            }

            public void setFunJur(String funJur) {
                this.funJur = funJur;
            }

            public String getLogicJur() {
                return logicJur;
            }

            public void setLogicJur(String logicJur) {
                this.logicJur = logicJur;
            }

            public String getChildType() {
                return childType;
            }

            public void setChildType(String childType) {
                this.childType = childType;
            }

            public int getParentOrd() {
                return parentOrd;
            }

            public void setParentOrd(int parentOrd) {
                this.parentOrd = parentOrd;
            }
        }
    }


    /**
     * Serializable pair of a level id and its name. Only id has a getter and a setter.
     */
    public static class CourseLevelBean implements Serializable {
        /**
         * id : 3
         * levelName : 高级应用
         */

        public int id;
        public String levelName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * These plain accessors return each field exactly as stored, null included, unlike the
     * clearing getters above.
     */
    public String getRoleCode() {
        return roleCode;
    }

    public String getDentificationCode() {
        return dentificationCode;
    }

    public String getSchoolStr() {
        return schoolStr;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Sets headportrait only. getHeadportraitPath reads the separate headportraitPath field, so a
     * value set here is not what that getter returns.
     */
    public void setHeadportrait(String headportrait) {
        this.headportrait = headportrait;
    }

    public String getHeadportraitPath() {
        return headportraitPath;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
