package com.fenvenor.yhdc.bean;

import java.util.List;

/**
 * Courses of a training: those offered, those the user chose, and the public-course package with
 * the user's credit.
 */
public class TrainingCourseListBean {
    public List<TrainingCoursesBean> training_course;
    public List<TrainingCoursesBean> user_course;
    public UserCreditBean.TrainingsBean userCredit;
    public List<TrainingCoursesBean> packageCourse;
}
