package com.fenvenor.yhdc.bean;

import java.util.List;

/**
 * Levels of the area, one tab each.
 */
public class AreaLevelsBean {
    public List<LevelsBean> levels;

    public static class LevelsBean {
        public int level;
        public String level_describe;
    }
}
