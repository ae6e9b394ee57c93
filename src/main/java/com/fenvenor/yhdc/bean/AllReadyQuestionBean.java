package com.fenvenor.yhdc.bean;

import java.util.List;

/**
 * A chapter's in-video questions; test_point is the second a question shows at.
 */
public class AllReadyQuestionBean {
    public List<Integer> times;
    public List<QuestionsBean> questions;

    public static class QuestionsBean {
        public int test_point;
        public int question_type;
        public String title;
        public String question_options;
        public String answer;
    }
}
