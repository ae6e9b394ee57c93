/*
 * Shows a two-level course tree as one flat list. The base node adapter flattens the nodes,
 * getItemType picks each row's view type, and the provider added for that type in the constructor
 * draws the row.
 */
package com.fenvenor.yhdc.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.fenvenor.yhdc.bean.TrainingCoursesBean;

import java.util.List;

import app.provider.SecondaryCategoryProvider;
import app.provider.TrainingCourseStatusProvider;

/**
 * Course tree of UserGxCourseListActivity: CourseCategoryBean.SecondaryBean groups (type 1) with
 * TrainingCoursesBean rows showing study status (type 2).
 */
public class GxTrainingCategoryCourseListAdapter extends BaseNodeAdapter {

    public GxTrainingCategoryCourseListAdapter() {
        // Starts with no list; the tree is handed in later.
        super(null);
        addNodeProvider(new SecondaryCategoryProvider());
        addNodeProvider(new TrainingCourseStatusProvider());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        // Any node that is not a course gets type 1, so a SecondaryBean group gives 1 and a
        // TrainingCoursesBean row gives 2.
        return data.get(position) instanceof TrainingCoursesBean ? 2 : 1;
    }
}
