/*
 * A plain holder for one study record: chapter number, last study value, lesson location and an
 * int study duration. Each private field has a getter and a setter, and there is no other logic.
 */
package com.fenvenor.yhdc.bean;

public class dataTestBean {

    private String chapter_no;
    private String last_study;
    private int study_duration;
    private String lession_location;

    public String getChapter_no() {
        return chapter_no;
    }

    public String getLast_study() {
        return last_study;
    }

    public int getStudy_duration() {
        return study_duration;
    }

    public String getLession_location() {
        return lession_location;
    }

    public void setChapter_no(String chapter_no) {
        this.chapter_no = chapter_no;
    }

    public void setLast_study(String last_study) {
        this.last_study = last_study;
    }

    /**
     * The value is stored without any range check, so zero or negative durations pass through
     * unchanged.
     */
    public void setStudy_duration(int study_duration) {
        this.study_duration = study_duration;
    }

    public void setLession_location(String lession_location) {
        this.lession_location = lession_location;
    }
}
