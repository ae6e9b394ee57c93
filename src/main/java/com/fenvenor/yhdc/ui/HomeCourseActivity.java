/*
 * Shows a two-column grid of courses that arrive in the "courses" intent extra, and opens a course
 * detail screen for the tapped one. initViewData swaps in the list from the extra and hands it to
 * showCourses. showCourses either builds the adapter and click handler or, for a missing or empty
 * list, leaves the grid unset and calls the base class's showDataOrNet.
 */
package com.fenvenor.yhdc.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.CoursesBean;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;

import ui.RoundedCornersTransformation;

public class HomeCourseActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Overwritten in initViewData; it becomes null when the launching intent has no "courses"
     * extra, and showCourses treats that like an empty list.
     */
    List<CoursesBean> courses = new ArrayList<>();
    @Override
    public void initViewData() {
        courses = (List<CoursesBean>) getIntent().getSerializableExtra("courses");
       showCourses();
    }

    void showCourses(){
        if (courses != null && courses.size() > 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setFocusable(true);
            recyclerView.setFocusableInTouchMode(true);
            // Each course fills one course_grid_cell: its name as text, and the image at item.img
            // with all four corners rounded by 5, showing icon_default_img_bg as the placeholder.
            BaseQuickAdapter<CoursesBean, BaseViewHolder> adapter = new BaseQuickAdapter<CoursesBean, BaseViewHolder>(R.layout.course_grid_cell, courses) {
                @Override
                protected void convert(BaseViewHolder helper, CoursesBean item) {
                    helper.setText(R.id.tv_course, item.course_name);
                    ImageView iv = helper.getView(R.id.iv_logo);
                    ImageLoader.loadRoundedCornersImage(item.img, iv, R.drawable.icon_default_img_bg, 5, RoundedCornersTransformation.CornerType.ALL);
                }
            };
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // The item is looked up by position in the adapter, so it is the same
                    // CoursesBean object drawn in the tapped cell.
                    CoursesBean dataEntity = (CoursesBean) baseQuickAdapter.getItem(i);
                    Intent intent = new Intent(HomeCourseActivity.this, CourseDetailActivity.class);
                    intent.putExtra("course_id", dataEntity.course_id);
                    // The whole bean goes into the intent as well as its id, so
                    // CourseDetailActivity gets both; putExtra compiles here only because
                    // CoursesBean is serializable or parcelable.
                    intent.putExtra("course", dataEntity);
                    startActivity(intent);
                }
            });
        } else {
            showDataOrNet();
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_course_home;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
