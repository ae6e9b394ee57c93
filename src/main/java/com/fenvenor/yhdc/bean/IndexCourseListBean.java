/*
 * Study-environment course list response: a list of first-level categories, each of which can hold
 * courses and nested subcategories of the same type, forming a tree of any depth.
 */
package com.fenvenor.yhdc.bean;

import java.util.List;

/**
 * 首页课程列表数据源(学习环境)
 */
public class IndexCourseListBean extends BaseBean {

    public List<CourseCategorysBean> firstCategorys;

    public static class CourseCategorysBean {
        public int id;
        public String category_name;

        public String gmt_create; // 创建时间
        public String gmt_modified; // 更新时间


        public int sn;  //排序
        public int level; //级别
        public int pid;   // 父级ID
        public int package_id;  // 所属培训练计划


        public String category_path; //类别目录名（/1）
        public String gene;   // 基因

        /**
         * Elements are untyped, so readers must cast each one to whatever the parser produced.
         */
        public List<?> courseIds;
        public List<TrainingCoursesBean> courses; // 课程集
        /**
         * Recursive link: a subcategory is another CourseCategorysBean, and an absent key leaves
         * this list null.
         */
        public List<CourseCategorysBean> courseCategorys;

    }
}
