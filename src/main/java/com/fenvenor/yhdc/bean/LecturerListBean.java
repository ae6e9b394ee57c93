/*
 * Lecturer data as parsed: a list of category names and the lecturers, each of which carries a
 * category string.
 */
package com.fenvenor.yhdc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Lecturer categories and lecturers.
 */
public class LecturerListBean {
    public List<String> categorys;
    public List<LecturesBean> lectures;

    /**
     * Serializable, so a whole lecturer can be put into an Intent or a Bundle.
     */
    public static class LecturesBean implements Serializable {
        public String category;
        public String avatar;
        public String realname;
        /** HTML. */
        public String title;
        public String courses;
        public String introduction;
    }
}
