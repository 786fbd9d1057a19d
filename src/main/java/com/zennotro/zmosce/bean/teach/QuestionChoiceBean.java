/*
 * Node of a question category tree. id, parentId and parentUuid link it to a parent, children
 * holds nested nodes, and leaf and childrenCount describe its subtree. isCheck and isOpen are view
 * flags, and parentMap is a plain string map.
 */
package com.zennotro.zmosce.bean.teach;

import java.util.List;
import java.util.Map;

public class QuestionChoiceBean {

    public String id;
    public String parentId;
    public String label;
    public String value;
    public boolean isCheck;  //选中置灰
    public boolean isOpen;  //展开
    public String belong;//区分"课程"和"考试"，一般有belong的则为默认的分类（"课程"和"考试"）
    public int subject;

    public String tableId;
    public int treeType;
    public String parentUuid;
    public String isPublic;
    public String isPay;
    public int ord;
    public boolean leaf;
    public List<QuestionChoiceBean> children;

    public int childrenCount;
    public Long createTime;
    public int createUser;
    public String createUname;
    public String courseType;


    public Map<String, String> parentMap;
}
