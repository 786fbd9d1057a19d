/*
 * Node of a selectable, expandable tree for display that wraps either a course node or an
 * organization. Links run both ways, childArr down and superNode up, so code that attaches a node
 * must set both. level holds whatever the caller stores, and nothing here derives it. Under Java
 * serialization the object graph follows superNode and childArr, so writing one node would write
 * the whole connected tree.
 */
package com.zennotro.zmosce.bean.commen.tree;

import com.zennotro.zmosce.bean.login.OrgBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TableTreeNodelModel implements Serializable {
    private String id;
    private String name;
    /**
     * Starts as an empty list, so getChildArr returns non-null unless setChildArr is given null.
     */
    private List<TableTreeNodelModel> childArr = new ArrayList<TableTreeNodelModel>();
    /**
     * Boxed Boolean defaulting to false; storing null here, or in expanding, makes callers that
     * unbox the value throw NullPointerException.
     */
    private Boolean select = false;
    // 当前级别
    private int level;

    // 当前对象信息( 组织机构信息 或者是 课程 信息)
    private CourseTreeNodeTotalMapBean.CourseTreeNodeModel relCourseTreeModel;
    private OrgBean relOrgModel;

    public OrgBean getRelOrgModel() {
        return relOrgModel;
    }

    public void setRelOrgModel(OrgBean relOrgModel) {
        this.relOrgModel = relOrgModel;
    }

    public CourseTreeNodeTotalMapBean.CourseTreeNodeModel getRelCourseTreeModel() {
        return relCourseTreeModel;
    }

    public void setRelCourseTreeModel(CourseTreeNodeTotalMapBean.CourseTreeNodeModel relCourseTreeModel) {
        this.relCourseTreeModel = relCourseTreeModel;
    }

    public TableTreeNodelModel getSuperNode() {
        return superNode;
    }

    public void setSuperNode(TableTreeNodelModel superNode) {
        this.superNode = superNode;
    }

    private TableTreeNodelModel superNode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TableTreeNodelModel> getChildArr() {
        return childArr;
    }

    public void setChildArr(List<TableTreeNodelModel> childArr) {
        this.childArr = childArr;
    }

    public Boolean getSelect() {
        return select;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Boolean getExpanding() {
        return expanding;
    }

    public void setExpanding(Boolean expanding) {
        this.expanding = expanding;
    }

    private Boolean expanding = false;// 默认不展开
}
