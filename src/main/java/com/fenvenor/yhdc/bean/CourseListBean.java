/*
 * Groups three CoursesBean lists for one year under separate keys, and the whole object is
 * Serializable so it can travel in an intent.
 */
package com.fenvenor.yhdc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程列表
 */
public class CourseListBean extends BaseBean implements Serializable {

    public String year;
    public List<CoursesBean> training_course;
    public List<CoursesBean> courses;
    public List<CoursesBean> user_course;//app_login_sync

}
