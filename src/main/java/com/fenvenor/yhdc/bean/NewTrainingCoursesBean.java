/*
 * Bundles a user's courses with a training-course category tree, and is itself a leaf node for the
 * node adapter library. Categories nest through courseCategorys, and each category holds its own
 * TrainingCoursesBean list. UserCourseBean records per-course completion and study counts.
 */
package com.fenvenor.yhdc.bean;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.io.Serializable;
import java.util.List;

public class NewTrainingCoursesBean extends BaseNode implements Serializable{
    public List<TrainingCoursesBean> user_course;
    public List<CourseCategorysBean> training_course;

    @Override
    public List<BaseNode> getChildNode() {
        // A null child list makes this bean a leaf, so the adapter never expands it.
        return null;
    }

    public class UserCourseBean {

        public String course_id;
        public int completed;
        public int study_times;
    }

    /**
     * A category can contain sub-categories of the same type through courseCategorys, and courses
     * at any level.
     */
    public class CourseCategorysBean {

        public String category_name;
        public String category_path;
        public String pid;
        public String gene;
        public String level;
        public int id;
        public String sn;
        public String package_id;
        public List<CourseCategorysBean> courseCategorys;
        public String gmt_modified;
        public List<TrainingCoursesBean> courses;
        public String gmt_create;
    }

}
