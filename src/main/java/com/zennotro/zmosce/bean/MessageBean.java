/*
 * Public-field data holder for one notice message and its sender, with no logic; integer fields
 * such as isTop, isdelete and isShow keep whatever values they are given.
 */
package com.zennotro.zmosce.bean;

public class MessageBean {

    public int id;
    public int noticeUserId;
    public String type;
    public String title;
    public String content;
    public String refTable;
    public String refTableId;
    public String sendContent;
    public int isTop;
    public int isdelete;
    public String issueTime;
    public long issueTimeStamp;
    public String issueUuid;
    public String noticeMsg;
    public int isShow;
    public boolean commentFlag;
    public int examEndState;
    public IssueUser issueUser;

    /**
     * Static nested class, so an IssueUser can be created without an enclosing MessageBean.
     */
    public static class IssueUser {
        public int userid;
        public String headportrait;
        public String headportraitPath;
        public String name;
        public int loginType;
        public String username;
        public String userCode;
        public String roleCode;
        public String uuid;
        public boolean otherRoleFlag;

    }
}
