/*
 * Binds a list of CoursesBean items to item_all_course rows, showing name, a type label with
 * per-type text and background colors, credit and duration. Tapping a row opens
 * CourseDetailActivity, passing both the course id and the whole course object as intent extras.
 */
package com.fenvenor.yhdc.adapter;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.ui.CourseDetailActivity;

import java.util.List;

public class AllCourseAdapter extends BaseQuickAdapter<CoursesBean, BaseViewHolder> {
    public AllCourseAdapter(List<CoursesBean> data) {
        super(R.layout.item_all_course, data);
        this.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Looks up the item by the tapped position rather than capturing it at bind time,
                // so the row opens whatever the list holds now.
                CoursesBean course = (CoursesBean) adapter.getItem(position);
                Intent intent = new Intent(view.getContext(), CourseDetailActivity.class);
                intent.putExtra("course_id", course.course_id);
                intent.putExtra("course", course);
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, CoursesBean item) {
        //课程名
        helper.setText(R.id.tv_course_name, item.course_name);
        //类型
        int course_type = item.course_type;
        // Codes 1, 2 and 3 map to sports, aesthetic and moral, and any other value, including 0,
        // falls to intellectual. For example, 2 gives the aesthetic label with dark_green text on
        // a tv_green background.
        helper.setText(R.id.tv_course_type, course_type == 1 ? R.string.course_type_sports : course_type == 2 ? R.string.course_type_aesthetic : course_type == 3 ? R.string.course_type_moral : R.string.course_type_intellectual);
        helper.setTextColorRes(R.id.tv_course_type, course_type == 1 ? R.color.blue_7 : course_type == 2 ? R.color.dark_green : course_type == 3 ? R.color.brown_1 : R.color.coffee);
        helper.setBackgroundResource(R.id.tv_course_type, course_type == 1 ? R.color.tv_blue_bg : course_type == 2 ? R.color.tv_green : course_type == 3 ? R.color.tv_brown : R.color.tv_dark_blue);
        // Appends the unit directly, so a credit of 3 shows as "3学分".
        helper.setText(R.id.tv_course_credit, item.credit + "学分");
        helper.setText(R.id.tv_course_time, item.duration + "分钟");
    }
}
