package com.fenvenor.yhdc.bean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Courses of a training: those offered, those the user chose, and the public-course package with
 * the user's credit.
 */
public class TrainingCourseListBean {
    /** training_course answers with the category tree; its courses are read as one flat list. */
    @JsonAdapter(CourseTree.class)
    public List<TrainingCoursesBean> training_course;
    public List<TrainingCoursesBean> user_course;
    public UserCreditBean.TrainingsBean userCredit;
    public List<TrainingCoursesBean> packageCourse;

    /** A course list, or a category tree (courseCategorys, courses) read as the courses it holds. */
    static class CourseTree implements JsonDeserializer<List<TrainingCoursesBean>> {
        @Override
        public List<TrainingCoursesBean> deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            List<TrainingCoursesBean> courses = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) {
                JsonObject node = e.getAsJsonObject();
                if (!node.has("courseCategorys") && !node.has("courses")) {
                    courses.add(context.deserialize(node, TrainingCoursesBean.class));
                }
                for (String key : new String[]{"courseCategorys", "courses"}) {
                    if (node.has(key)) {
                        courses.addAll(deserialize(node.get(key), type, context));
                    }
                }
            }
            return courses;
        }
    }
}
