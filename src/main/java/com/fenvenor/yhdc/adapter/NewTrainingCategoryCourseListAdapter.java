/*
 * Flattens the course-choice tree into rows. Groups and courses are told apart by class in
 * getItemType, and each type is drawn by the provider added for it below.
 */
package com.fenvenor.yhdc.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.fenvenor.yhdc.bean.TrainingCoursesBean;

import java.util.List;

import app.provider.NewSecondaryCategoryProvider;
import app.provider.CourseCheckProvider;

/**
 * Course tree of NewTrainingCourseActivity: NewCourseCategoryBean.SecondaryBean groups (type 1) with
 * selectable TrainingCoursesBean rows (type 2).
 */
public class NewTrainingCategoryCourseListAdapter extends BaseNodeAdapter {

    public NewTrainingCategoryCourseListAdapter() {
        // Built empty; the tree is set on it later.
        super(null);
        addNodeProvider(new NewSecondaryCategoryProvider());
        addNodeProvider(new CourseCheckProvider());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        // A TrainingCoursesBean row yields 2 and is drawn with a checkbox; anything else yields 1
        // and is drawn as a group header.
        return data.get(position) instanceof TrainingCoursesBean ? 2 : 1;
    }
}
