/*
 * Course tree of the training screen as a flat list. getItemType tells groups from courses by
 * class, and the providers added in the constructor draw each type.
 */
package com.fenvenor.yhdc.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.fenvenor.yhdc.bean.TrainingCoursesBean;

import java.util.List;

import app.provider.CategoryProvider;
import app.provider.CourseSelectProvider;

/**
 * Course tree of TrainingCourseActivity: CourseCategoryBean.SecondaryBean groups (type 1) with
 * selectable TrainingCoursesBean rows (type 2).
 */
public class TrainingCategoryCourseListAdapter extends BaseNodeAdapter {

    public TrainingCategoryCourseListAdapter() {
        // No initial list; the screen sets the tree later.
        super(null);
        addNodeProvider(new CategoryProvider());
        addNodeProvider(new CourseSelectProvider());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        // Only a TrainingCoursesBean is type 2; any other node, such as a category group, is type
        // 1.
        return data.get(position) instanceof TrainingCoursesBean ? 2 : 1;
    }
}
