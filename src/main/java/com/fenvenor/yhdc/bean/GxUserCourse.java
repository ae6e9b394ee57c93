package com.fenvenor.yhdc.bean;

/**
 * The user's course record of a public course.
 */
public class GxUserCourse {
    public String user_course_id;
}
