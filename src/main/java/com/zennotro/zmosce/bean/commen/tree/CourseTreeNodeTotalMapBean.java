/*
 * Serializable wrapper for a course tree: list holds the top nodes, each CourseTreeNodeModel nests
 * its children in the same type, and zm_TableNodeModel links a node to its TableTreeNodelModel
 * display node.
 */
package com.zennotro.zmosce.bean.commen.tree;

import java.io.Serializable;
import java.util.List;

public class CourseTreeNodeTotalMapBean implements Serializable {
    public List<CourseTreeNodeModel> list;

    public List<CourseTreeNodeModel> getList() {
        return list;
    }

    public void setList(List<CourseTreeNodeModel> list) {
        this.list = list;
    }

    public static class CourseTreeNodeModel implements Serializable {
        public String label;

        /**
         * Only label is set; children, the table node and the other fields stay null or zero until
         * assigned.
         */
        public CourseTreeNodeModel(String label) {
            this.label = label;
        }

        public TableTreeNodelModel zm_TableNodeModel;

        public List<CourseTreeNodeModel> children;

        public String id;
        public int createUser;
        public long createTime;
        public String belong;
        public int treeType;
        public double ord;
        public String tableId;
        public String isPublic;
        public String isPay;
        public String courseType;
        public String parentUuid;
        public boolean leaf;
        public String parentId;
    }
}
