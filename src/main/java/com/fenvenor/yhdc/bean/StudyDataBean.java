package com.fenvenor.yhdc.bean;

import org.litepal.crud.LitePalSupport;

/**
 * Study progress of one chapter, stored as a row and uploaded as JSON. lession_location is the
 * play position in seconds; my_study_duration the seconds studied since the last upload.
 */
public class StudyDataBean extends LitePalSupport {
    public String chapter_no;
    public String user_course_id;
    public String last_study;
    public double lession_location;
    public int study_duration;
    public int my_study_duration;
}
