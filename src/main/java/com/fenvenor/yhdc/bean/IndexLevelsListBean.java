/*
 * Level list response: each LsBean describes one training level of an area and year, with its
 * credit target, exam settings, study flags and deadlines.
 */
package com.fenvenor.yhdc.bean;

import java.util.List;

/**
 * 层级列表
 */
public class IndexLevelsListBean extends BaseBean {

    public List<LsBean> ls;

    public static class LsBean {

        public int id;
        public int area_id;
        /**
         * package_id is a String here, while IndexCourseListBean.CourseCategorysBean stores
         * package_id as an int.
         */
        public String package_id;  // 培训计划id
        /**
         * Kept as a double so fractional targets such as 22.5 credits survive parsing.
         */
        public double credit_required;  //最低学分
        public int exam_duration; // 考试时长
        public int exam_required; // 是否需要考试（1 需要，0不需要）
        public int year;
        public int exam_times;
        public int exam_tips;
        public int level;
        public int course_test;  //  课程练习
        public int course_drag; //拖动
        /**
         * Both deadlines are kept as raw Strings, with no date parsing in this class.
         */
        public String buy_deadline; // 缴费期限
        public String study_deadline; // 学习期限
        public boolean open;
        public String gmt_create;
        public String gmt_modified;
        public String training_name;

    }
}
