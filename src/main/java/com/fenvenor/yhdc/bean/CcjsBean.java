package com.fenvenor.yhdc.bean;

import java.util.List;

/**
 * A category of the accounting course tree: ccjs are its sub-categories, ucjs its courses; gene
 * is the path code (a child's gene starts with its parent's), itemState tells it is expanded.
 */
public class CcjsBean {
    public String category_name;
    public int level;
    public String gene;
    public boolean itemState;
    public List<CcjsBean> ccjs;
    public List<CoursesBean> ucjs;
}
