/*
 * One banner entry with its image, type, sort order and show flag.
 */
package com.zennotro.zmosce.bean.home;

public class BannerBean {
    public int id;
    public String name;
    public String image;
    public int type;
    public int orderNum;
    public int showFlag;
    public String updateTime;
}
