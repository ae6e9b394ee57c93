/*
 * Flattens the all-courses tree into rows. getItemType splits groups from courses, and each row is
 * drawn by the provider registered in the constructor for its type.
 */
package com.fenvenor.yhdc.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.fenvenor.yhdc.bean.TrainingCoursesBean;

import java.util.List;

import app.provider.NewSecondaryCategoryProvider;
import app.provider.TrainingCourseProvider;

/**
 * Course tree of AllCourseActivity: NewCourseCategoryBean.SecondaryBean groups (type 1) with
 * TrainingCoursesBean rows that open the course (type 2).
 */
public class NewAllCourseListAdapter extends BaseNodeAdapter {

    public NewAllCourseListAdapter() {
        // No initial data; the screen sets the tree afterwards.
        super(null);
        addNodeProvider(new NewSecondaryCategoryProvider());
        addNodeProvider(new TrainingCourseProvider());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        // Type 2 only for a TrainingCoursesBean; every other node, a group for example, falls to
        // 1. A course row gives 2, a group row gives 1.
        return data.get(position) instanceof TrainingCoursesBean ? 2 : 1;
    }
}
