/*
 * Expert groups as parsed by Gson. Each group has a name, an image and its teachers, so the data
 * is read group by group and then teacher by teacher.
 */
package com.fenvenor.yhdc.bean;

import java.util.List;

/**
 * Expert groups with their teachers.
 */
public class TeacherDataBean {
    public List<ZhCoursesBean> zhCourses;

    public static class ZhCoursesBean {
        public String zh_name;
        public String zh_img;
        public List<TeachersBean> teachers;

        public static class TeachersBean {
            public String name;
            public String title_prefix;
            public String category_name;
            public String students_impression;
            public String title;
            public String introduction;
            public String app_img;
        }
    }
}
