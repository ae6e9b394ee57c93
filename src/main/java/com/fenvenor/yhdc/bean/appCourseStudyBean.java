package com.fenvenor.yhdc.bean;

import java.util.List;

/**
 * Answer to a study-record upload: the records the server took.
 */
public class appCourseStudyBean extends BaseBean {
    public List<StudyDataBean> success_list;
}
