/*
 * Holds a two-level course category tree: a named top category with a list of secondary
 * categories. Each secondary category is an expandable node for the node adapter library and
 * carries both a course list and a separate child-node list. The adapter reads only the child-node
 * list.
 */
package com.fenvenor.yhdc.bean;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class NewCourseCategoryBean {
    public String category;
    public List<SecondaryBean> secondary;

    @Override
    public String toString() {
        return "CourseCategoryBean{" +
                "category='" + category + '\'' +
                ", secondary=" + secondary +
                '}';
    }

    public static class SecondaryBean extends BaseExpandNode {
        public String category;
        public List<CoursesBean> courses;
        public List<BaseNode> childNode;

        @Override
        public List<BaseNode> getChildNode() {
            // Returns the childNode field as it stands, so a secondary node shows no children
            // until that list is filled; the courses list is never consulted here.
            return childNode;
        }

        @Override
        public String toString() {
            return "SecondaryBean{" +
                    "category='" + category + '\'' +
                    ", courses=" + courses +
                    '}';
        }
    }

}
