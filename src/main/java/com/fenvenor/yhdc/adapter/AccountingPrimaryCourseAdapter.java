/*
 * Lists courses by name only. Tapping a row opens CourseDetailActivity and passes the course
 * twice: its course_id under "course_id" and the whole bean under "course". That screen can
 * therefore use either the id or the full object.
 */
package com.fenvenor.yhdc.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.ui.CourseDetailActivity;

import java.util.List;

public class AccountingPrimaryCourseAdapter extends BaseQuickAdapter<CoursesBean, BaseViewHolder> {

    public AccountingPrimaryCourseAdapter(List<CoursesBean> data) {
        super(R.layout.item_accounting_primary_course, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CoursesBean course = (CoursesBean) adapter.getItem(position);
                Intent intent = new Intent(view.getContext(), CourseDetailActivity.class);
                intent.putExtra("course_id",course.course_id);
                // Passing the bean as an extra needs CoursesBean to be Serializable or Parcelable,
                // because that is how putExtra accepts an object.
                intent.putExtra("course",course);
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, CoursesBean item) {
        helper.setText(R.id.tv_course_name, item.course_name);
    }
}
