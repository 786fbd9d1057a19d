/*
 * One notice entry with title, content, type, sort order and show flag.
 */
package com.zennotro.zmosce.bean.home;

public class NoticeBean {
    public int id;
    public String title;
    public String content;
    public int type;
    public int orderNum;
    public int showFlag;
    public String updateTime;
}
