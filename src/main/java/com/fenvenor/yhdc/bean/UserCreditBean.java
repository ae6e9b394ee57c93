/*
 * Holds a user's credit summary: a list of trainings, a single training in gxtraining, and public
 * course entries. TrainingsBean extends LitePalSupport, so each training can be stored as a
 * database row. Its entry_status field is excluded from the table by its column annotation.
 */
package com.fenvenor.yhdc.bean;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class UserCreditBean extends BaseBean implements Serializable {

    public List<TrainingsBean> trainings;
    public List<PublicListBean> public_list;
    public TrainingsBean gxtraining;

    public static class PublicListBean implements Serializable {

        public String public_name;
        public String public_course;
        public String public_course_name;
    }

    /**
     * Credit values such as credit_amount, credit_required and credit_completed are strings, so
     * any arithmetic on them needs parsing first.
     */
    public static class TrainingsBean extends LitePalSupport implements Serializable{

        public String training_name;
        public String certificate;
        public String year;
        public String id;
        public String message;
        public String credit_amount;
        public String credit_required;
        public String credit_selected;
        public String credit_completed;
        public String level_credit_required;
        public int training_completed;
        public int exam_required;
        public int exam_times;
        public int training_exam_times;
        public int level;
        public String exam_url;
        public String exam_score;
        public String levelName;
        public String study_deadline;
        public String training_id;
        public boolean is_save;
        /**
         * With ignore set, LitePal does not store entry_status. It exists only in memory and is 0
         * on instances loaded from the database.
         */
        @Column(ignore = true)
        public int entry_status;
    }
}
