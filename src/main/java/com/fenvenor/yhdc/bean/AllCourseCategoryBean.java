/*
 * Describes a two-level course category tree: a top category name above a list of secondary
 * groups, each holding courses as CoursesBean. Each secondary group is an expandable node of the
 * adapter library, and its children in the tree come from `childNode`, not from `courses`.
 */
package com.fenvenor.yhdc.bean;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class AllCourseCategoryBean {

    public String category;
    public List<SecondaryBean> secondary;

    @Override
    public String toString() {
        return "CourseCategoryBean{" +
                "category='" + category + '\'' +
                ", secondary=" + secondary +
                '}';
    }

    /**
     * getChildNode returns the childNode field as stored, so a group shows tree children only once
     * that field is filled; `courses` never feeds the tree here.
     */
    public static class SecondaryBean extends BaseExpandNode {
        public List<BaseNode> childNode;

        @Override
        public List<BaseNode> getChildNode() {
            return childNode;
        }

        public String category;
        public List<CoursesBean> courses;

        @Override
        public String toString() {
            return "SecondaryBean{" +
                    "category='" + category + '\'' +
                    ", courses=" + courses +
                    '}';
        }
    }
}
