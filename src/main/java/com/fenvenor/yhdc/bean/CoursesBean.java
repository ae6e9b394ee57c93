/*
 * Represents one course record, parsed by Gson with alternate keys for its two ids, storable
 * through LitePal and Serializable for intents. Ids, durations, credits and most descriptive
 * values are kept as Strings, while progress, type and flags are ints. Two flags carry
 * initializers, so they keep defined values when a source leaves them out.
 */
package com.fenvenor.yhdc.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 课程数据源
 */
public class CoursesBean extends LitePalSupport implements Serializable {

    /**
     * This field carries no SerializedName, and its comment marks it as the elective flag.
     */
    public boolean isElective;  // 用于课程是否是选修课

    /**
     * A response with "app_course_id": "12", "id": "12" or "course_id": "12" fills course_id with
     * "12" in each case.
     */
    @SerializedName(value = "course_id", alternate = {"id", "app_course_id"})
    public String course_id;
    /**
     * On read, either user_course_id or app_user_course_id fills this field.
     */
    @SerializedName(value = "user_course_id", alternate = {"app_user_course_id"})
    public String user_course_id;
    public String course_no;
    public String course_name;
    public String category_name;
    public String category_path;
    public String introduction;
    public String lecturer;
    public String duration;
    public String credit;
    public String period;
    public String status;
    public String interview;
    public String img;
    public String url;
    public int training_id; // 培训计划的
    /**
     * These int progress fields read 0 when absent, so an absent completed value counts as not
     * completed wherever 0 is treated that way.
     */
    public int study_times; // 学习次数
    public int study_duration; // 学习时长
    public int completed; // 是否完成
    public String keyword;  //关键词
    public String category_id;  //分类ID
    public String category1,category2;   //分类名
    /**
     * course_type has no initializer, so an absent value reads 0, which is neither of the two
     * documented types.
     */
    public int course_type;  // 1为视频课程，2为文本课程
    public String course_heat;  // 课程热度
    public int is_course_test = 0; // 是否是课程测试
    /**
     * The default of 1 means a course allows dragging unless the source sends 0;
     * CourseChaptersBean's is_course_drag defaults to 0 instead.
     */
    public int is_course_drag = 1; //是否允许拖动 1：允许拖动 0：禁止拖动
    public String course_outlines;  // 视频下PDF


    /**
     * String fields print in single quotes and int or boolean fields print bare, in the order
     * listed.
     */
    @Override
    public String toString() {
        return "CoursesBean{" +
                "course_id='" + course_id + '\'' +
                ", user_course_id='" + user_course_id + '\'' +
                ", course_no='" + course_no + '\'' +
                ", course_name='" + course_name + '\'' +
                ", category_name='" + category_name + '\'' +
                ", category_path='" + category_path + '\'' +
                ", introduction='" + introduction + '\'' +
                ", lecturer='" + lecturer + '\'' +
                ", duration='" + duration + '\'' +
                ", credit='" + credit + '\'' +
                ", period='" + period + '\'' +
                ", status='" + status + '\'' +
                ", interview='" + interview + '\'' +
                ", img='" + img + '\'' +
                ", url='" + url + '\'' +
                ", training_id=" + training_id +
                ", study_times=" + study_times +
                ", study_duration=" + study_duration +
                ", completed=" + completed +
                ", keyword='" + keyword + '\'' +
                ", category_id='" + category_id + '\'' +
                ", category1='" + category1 + '\'' +
                ", category2='" + category2 + '\'' +
                ", course_type=" + course_type +
                ", course_heat='" + course_heat + '\'' +
                ", isElective=" + isElective +
                ", is_course_test=" + is_course_test +
                ", is_course_drag=" + is_course_drag +
                ", course_outlines='" + course_outlines + '\'' +
                '}';
    }
}
