/*
 * Lists a user's courses with name, study state, formatted study time and credit. It uses the same
 * item_usercours binding that TrainingCourseListAdapter uses for its nested course lists. Tapping
 * a row opens CourseDetailActivity with both the course id and the full bean.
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

import app.ui.StringUtil;

public class UserCourseListAdapter extends BaseQuickAdapter<CoursesBean, BaseViewHolder> {

    public UserCourseListAdapter( List<CoursesBean> data) {
        super(R.layout.item_usercours, data);
        // The listener is registered once and starts the page from the tapped view's own context.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CoursesBean bean= (CoursesBean) adapter.getItem(position);
                Intent intent=new Intent(view.getContext(),CourseDetailActivity.class);
                intent.putExtra("course_id",bean.course_id);
                intent.putExtra("course",bean);
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, CoursesBean item) {
        helper.setText(R.id.tv_course_name, item.course_name);
        // The state is chosen in order: completed 1 wins even with zero study time; otherwise any
        // positive study_duration means in progress, and zero or less means not started.
        helper.setTextColorRes(R.id.tv_select,
                item.completed == 1 ?
                        R.color.logistics_text :
                        item.study_duration > 0? R.color.tab_text_color_selector :
                                R.color.tv_alpha);
        // The label follows the same order as the color above, so the two always agree.
        helper.setText(R.id.tv_select, item.completed == 1 ?
                "已完成" :  item.study_duration > 0?
                "正在学习"
                : "未学习");
        helper.setText(R.id.study_duration, StringUtil.formatDuration(item.study_duration));
        // Credit is shown as its value followed by 学分.
        helper.setText(R.id.tv_level, item.credit + "学分");
    }
}
