package com.fenvenor.yhdc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A study card and the trainings it can be used for.
 */
public class CardBean implements Serializable {
    public String card_no;
    public String passwd;
    public List<TrainingsBean> trainings;

    public static class TrainingsBean implements Serializable {
        public String training_id;
        public String training_name;
        public boolean isSelected;
    }
}
