/*
 * Holds the list of selectable platform areas. Each area has a name, two integer flags and an
 * AreaUrlBean of per-area address strings, read field by field by the rest of the app. Every
 * address field is a plain String, so an address that the source omits stays null.
 */
package com.fenvenor.yhdc.bean;

import java.util.List;

/**
 * 切换平台数据源
 */
public class ChoosePlatformBean {

    /**
     * Remains null when the source carries no areas list.
     */
    public List<AreasBean> areas;

    public static class AreasBean {

        public String area;
        public AreaUrlBean area_url;
        /**
         * These initializers run whenever an AreasBean is built through its constructor, so an
         * absent certificate reads 0 and an absent face_recognition reads -1. The -1 is distinct
         * from the 1 (on) and 0 (off) values that CourseChaptersBean documents for its own
         * face_recognition flag.
         */
        public int certificate = 0;
        public int face_recognition = -1;

        /**
         * Every member is a String naming one address for this area, and several are documented by
         * their trailing comments. The odd spellings are field names as they stand, so renaming
         * one changes which source key fills it.
         */
        public static class AreaUrlBean {

            public String register;
            public String app_login;
            public String app_sms_login;
            public String app_idcard_login;
            public String valimobile;
            public String sms;
            public String forgot;
            public String course_year;
            public String portal_course_list;
            public String course_chapters;
            public String user;
            public String user_update;
            public String user_passwd;
            public String user_credit;
            public String training_course;
            public String course_selected;
            public String course_unselected;
            public String student_course_list;
            public String app_course_study;
            public String allReadyQuestion;
            /**
             * This certificate is an address String, separate from the int certificate flag on
             * AreasBean.
             */
            public String certificate;
            public String goods;
            /**
             * The four orxder fields are spelled this way on purpose in the code, and each is
             * filled only from a key of exactly that name.
             */
            public String orxder;
            public String orxder_save;
            public String orxder_remove;
            public String orxder_detail;
            public String card;
            public String card_use;
            public String invoice_once;
            public String invoice_apply;
            public String getAreaYears;
            public String getAreaLevels;
            public String userpoint_list;
            public String user_prize;
            public String binding_area;
            public String accounting_primary;
            /**
             * Each of these fields is read independently; nothing in this class ties one address
             * to another.
             */
            public String app_login_synchronization;
            public String training_gx_credit;
            public String app_training_gx;
            public String training_gx_user_course;
            public String app_version;
            public String avatar;
            /**
             * These face image addresses sit beside the int face_recognition flag on the enclosing
             * AreasBean.
             */
            public String face_image_compare;
            public String face_image_exam;
            public String is_records_face_image;
            public String records_face_image;
            public String index_Img;
            public String appCourse;   // 公共课列表

            /**
             * Study-environment list addresses; the index_years_list, index_levels_list and
             * index_courses_list names line up with the IndexYearListBean, IndexLevelsListBean and
             * IndexCourseListBean responses.
             */
            public String index_years_list; // 获取学习年份
            public String index_levels_list; // 获取课程层级列表
            public String index_courses_list; // 获取课程类别层级列表
            public String study_getCaptcha;     // 学习环境获取验证码
            public String study_validCaptcha;     // 验证验证码
            /**
             * The bj_ pair mirrors study_getCaptcha and study_validCaptcha as a separate set of
             * addresses.
             */
            public String bj_study_getCaptcha; // 北京接口学习环境获取验证码
            public String bj_study_validCaptcha; // 北京接口学习环境验证验证码
            public String lecturer;  // 讲师列表
            public String register_area; // 注册平台
            public String teacher; // 专家相关
            public String tip;
            /**
             * The page addresses from here to privacy_regulations are plain Strings; GridImgBean
             * reads commonProblem, consultingInformation, knowUs, Newfingerguide and trainingNotes
             * by these names when it builds the home grid.
             */
            public String commonProblem; // 常见问题
            public String consultingInformation; // 资讯信息
            public String knowUs; // 了解我们
            public String learningProcess; // 学习流程
            public String Newfingerguide; // 新手指南
            public String trainingNotes; // 培训说明
            public String user_protocol; // 注册协议
            public String welcome;       // 欢迎页面
            public String privacy_regulations;       // 隐私政策

            /**
             * Builds a debug string by concatenating the listed fields in a fixed order with each
             * value in single quotes, so a null field prints as 'null'.
             */
            @Override
            public String toString() {
                return "AreaUrlBean{" +
                        "register='" + register + '\'' +
                        ", app_login='" + app_login + '\'' +
                        ", app_sms_login='" + app_sms_login + '\'' +
                        ", app_idcard_login='" + app_idcard_login + '\'' +
                        ", valimobile='" + valimobile + '\'' +
                        ", sms='" + sms + '\'' +
                        ", forgot='" + forgot + '\'' +
                        ", course_year='" + course_year + '\'' +
                        ", portal_course_list='" + portal_course_list + '\'' +
                        ", course_chapters='" + course_chapters + '\'' +
                        ", user='" + user + '\'' +
                        ", user_update='" + user_update + '\'' +
                        ", user_passwd='" + user_passwd + '\'' +
                        ", user_credit='" + user_credit + '\'' +
                        ", training_course='" + training_course + '\'' +
                        ", course_selected='" + course_selected + '\'' +
                        ", course_unselected='" + course_unselected + '\'' +
                        ", student_course_list='" + student_course_list + '\'' +
                        ", app_course_study='" + app_course_study + '\'' +
                        ", allReadyQuestion='" + allReadyQuestion + '\'' +
                        ", certificate='" + certificate + '\'' +
                        ", goods='" + goods + '\'' +
                        ", orxder='" + orxder + '\'' +
                        ", orxder_save='" + orxder_save + '\'' +
                        ", orxder_remove='" + orxder_remove + '\'' +
                        ", orxder_detail='" + orxder_detail + '\'' +
                        ", card='" + card + '\'' +
                        ", card_use='" + card_use + '\'' +
                        ", invoice_once='" + invoice_once + '\'' +
                        ", invoice_apply='" + invoice_apply + '\'' +
                        ", getAreaYears='" + getAreaYears + '\'' +
                        ", getAreaLevels='" + getAreaLevels + '\'' +
                        ", userpoint_list='" + userpoint_list + '\'' +
                        ", user_prize='" + user_prize + '\'' +
                        ", binding_area='" + binding_area + '\'' +
                        ", accounting_primary='" + accounting_primary + '\'' +
                        ", app_login_synchronization='" + app_login_synchronization + '\'' +
                        ", training_gx_credit='" + training_gx_credit + '\'' +
                        ", app_training_gx='" + app_training_gx + '\'' +
                        ", training_gx_user_course='" + training_gx_user_course + '\'' +
                        ", app_version='" + app_version + '\'' +
                        ", index_Img='" + index_Img + '\'' +
                        ", appCourse='" + appCourse + '\'' +
                        ", lecturer='" + lecturer + '\'' +
                        ", register_area='" + register_area + '\'' +
                        ", teacher='" + teacher + '\'' +
                        ", tip='" + tip + '\'' +
                        ", commonProblem='" + commonProblem + '\'' +
                        ", consultingInformation='" + consultingInformation + '\'' +
                        ", knowUs='" + knowUs + '\'' +
                        ", learningProcess='" + learningProcess + '\'' +
                        ", Newfingerguide='" + Newfingerguide + '\'' +
                        ", trainingNotes='" + trainingNotes + '\'' +
                        ", user_protocol='" + user_protocol + '\'' +
                        ", avatar='" + avatar + '\'' +
                        ", welcome='" + welcome + '\'' +
                        ", privacy_regulations='" + privacy_regulations + '\'' +
                        ", index_years_list='" + index_years_list + '\'' +
                        ", index_levels_list='" + index_levels_list + '\'' +
                        ", index_courses_list='" + index_courses_list + '\'' +
                        ", study_getCaptcha='" + study_getCaptcha + '\'' +
                        ", study_validCaptcha='" + study_validCaptcha + '\'' +
                        ", bj_study_getCaptcha='" + bj_study_getCaptcha + '\'' +
                        ", bj_study_validCaptcha='" + bj_study_validCaptcha + '\'' +
                        '}';
            }
        }
    }
}
