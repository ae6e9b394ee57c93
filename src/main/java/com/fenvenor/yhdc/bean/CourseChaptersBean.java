/*
 * Carries a course's chapter set together with the course, the user's progress record and the
 * flags that gate study. Chapters extend LitePalSupport so they can be stored with LitePal, and
 * they are Serializable so they can travel in intents. SerializedName alternates let one class
 * read responses that name ids differently.
 */
package com.fenvenor.yhdc.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.LitePalSupport;

/**
 * 课程章节集
 */
public class CourseChaptersBean extends BaseBean {

    public CoursesBean course;//课程
    /**
     * This field has no initializer, so an absent value reads 0, unlike CoursesBean where
     * is_course_drag starts at 1.
     */
    public int is_course_drag;//是否拖动
    public int is_course_test = 0;//是否有测试
    public int is_getCaptcha = 0;//是否验证验证码
    public int face_recognition;//头像验证（1为开 ，0为关）
    public UserCourseBean user_course;//	用户课程表记录数据
    public List<CourseChapterBean> course_chapter;//	视频课程章节

    public static class UserCourseBean {

        /**
         * Every progress value in this record, counts and durations included, is kept as a String.
         */
        public String completed;
        public String id;
        public String last_study;
        public String study_data;
        public String study_duration;
        public String study_times;

    }

    public static class CourseChapterBean extends LitePalSupport implements Serializable {

        /**
         * Gson writes chapter_id and accepts either chapter_id or id on read; if both keys appear,
         * the later one in the JSON wins.
         */
        @SerializedName(value = "chapter_id", alternate = "id")
        public String chapter_id;
        /**
         * On read, either course_id or app_course_id fills this field.
         */
        @SerializedName(value = "course_id", alternate = "app_course_id")
        public String course_id;
        public String user_course_id; // 用户课程表ID
        public String chapter_no;
        public String chapter_name;
        /**
         * duration is an int here, while CoursesBean keeps its duration as a String.
         */
        public int duration;
        public String textbook;// 大纲PDF
        public String gmt_create;
        public String gmt_modified;
        public List<String> clarityArr;
        public CoursesBean courseBean;
        public List<TextbookUrlsBean> textbook_urls;

        @Override
        public String toString() {
            return "CourseChapterBean{" +
                    "chapter_id='" + chapter_id + '\'' +
                    ", course_id='" + course_id + '\'' +
                    ", chapter_no='" + chapter_no + '\'' +
                    ", chapter_name='" + chapter_name + '\'' +
                    ", duration=" + duration +
                    ", textbook='" + textbook + '\'' +
                    ", gmt_create='" + gmt_create + '\'' +
                    ", gmt_modified='" + gmt_modified + '\'' +
                    ", textbook_urls=" + textbook_urls +
                    ", clarityArr=" + clarityArr +
                    ", courseBean=" + courseBean +
                    '}';
        }

        /**
         * This class must be Serializable because a chapter holds a list of these; otherwise Java
         * serialization of a chapter fails with NotSerializableException.
         */
        public static class TextbookUrlsBean implements Serializable {
            public String textbook;
            public String textbook_url;
        }
    }
}
