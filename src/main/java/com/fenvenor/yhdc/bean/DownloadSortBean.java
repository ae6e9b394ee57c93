package com.fenvenor.yhdc.bean;

import org.litepal.crud.LitePalSupport;

/**
 * When a course's downloads last finished, for ordering the download list.
 */
public class DownloadSortBean extends LitePalSupport {
    public long time;
    public String course_no;

    public DownloadSortBean() {
    }

    public DownloadSortBean(long time, String course_no) {
        this.time = time;
        this.course_no = course_no;
    }
}
