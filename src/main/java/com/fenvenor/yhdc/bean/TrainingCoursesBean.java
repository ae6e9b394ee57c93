/*
 * Describes one training course: catalog details, the user's study progress and playback rules
 * such as whether dragging and in-lesson tests apply. It acts as a leaf node for the node adapter.
 * Gson field aliases let the same class be filled from payloads that name the course id or the
 * user-course id differently.
 */
package com.fenvenor.yhdc.bean;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrainingCoursesBean  extends BaseNode implements Serializable{

    /**
     * Gson fills this field from whichever of course_id, id or app_course_id appears in the JSON
     * and writes it back as course_id. If several of these keys are present, the one read last
     * wins.
     */
    @SerializedName(alternate = {"id","app_course_id"},value = "course_id")
    public String course_id;
    public String course_name;
    public String course_no;
    public String category_id;
    public String category_name;
    public String category1;
    public String category2;
    public String img;
    public String status;
    public String introduction;
    public String lecturer;
    public String course_outlines;
    public String course_heat;
    public String url;

    public int study_duration;
    public int completed;
    public int study_times;
    /**
     * Read from user_course_id or app_user_course_id, and serialized as user_course_id.
     */
    @SerializedName(alternate = "app_user_course_id",value = "user_course_id")
    public String user_course_id;
    public String interview;
    public boolean isElective;

    public String keyword;
    public int course_type;
    public String category_path;
    public String duration;
    public String period;
    /**
     * 是否可拖动进度条
     */
    public int is_course_drag;
    /**
     * 课间是否需要考试
     */
    public int is_course_test;
    public int training_id;
    public String credit;

    @Override
    public List<BaseNode> getChildNode() {
        // A null child list keeps each course a leaf in the adapter tree.
        return null;
    }

    @Override
    public String toString() {
        // Prints only the course name, course id and user-course id; all other fields are left
        // out.
        return "CoursesBean{" +
                ", course_name='" + course_name + '\'' +
                ", course_id='" + course_id + '\'' +
                ", user_course_id='" + user_course_id + '\'' +
                '}';
    }
}
