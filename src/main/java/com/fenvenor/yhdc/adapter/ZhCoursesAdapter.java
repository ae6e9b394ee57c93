/*
 * Binds expert category rows: each ZhCoursesBean shows its name and image above a nested vertical
 * list of its teachers, and that list's adapter is rebuilt on every bind. Teacher rows join the
 * name with an optional title prefix and load the avatar with the same placeholder drawable as the
 * category image.
 */
package com.fenvenor.yhdc.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.TeacherDataBean;

import java.util.List;

import app.ui.StringUtil;

import app.image.ImageLoader;

/**
 * 专家列表适配器
 */
public class ZhCoursesAdapter extends BaseQuickAdapter<TeacherDataBean.ZhCoursesBean, BaseViewHolder> {

    public ZhCoursesAdapter(List<TeacherDataBean.ZhCoursesBean> data) {
        super(R.layout.item_home_expert, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherDataBean.ZhCoursesBean item) {
        helper.setText(R.id.zh_name, item.zh_name);
        ImageLoader.loadUrlImage(item.zh_img, helper.getView(R.id.img), R.drawable.index_expert_bg);

        RecyclerView mRv = helper.getView(R.id.rv);
        // The nested list is made non-focusable both by default and in touch mode, so it cannot
        // take focus when the row is bound.
        mRv.setFocusable(false);
        mRv.setFocusableInTouchMode(false);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The inner adapter reads item.teachers directly as its data list.
        BaseQuickAdapter<TeacherDataBean.ZhCoursesBean.TeachersBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<TeacherDataBean.ZhCoursesBean.TeachersBean, BaseViewHolder>(R.layout.item_home_list, item.teachers) {
            @Override
            protected void convert(BaseViewHolder holder, TeacherDataBean.ZhCoursesBean.TeachersBean teachersBean) {
                // When StringUtil.isEmpty reports title_prefix empty, the row shows the name
                // alone; otherwise a name "A" with prefix "B" shows "A(B)".
                holder.setText(R.id.col_coursename, StringUtil.isEmpty(teachersBean.title_prefix) ? teachersBean.name : teachersBean.name + "(" + teachersBean.title_prefix + ")");
                // The item_home_list ids take these fields: category_name goes into col_number,
                // students_impression into create_time, and introduction into qkfx.
                holder.setText(R.id.col_number, teachersBean.category_name);
                holder.setText(R.id.create_time, teachersBean.students_impression);
                holder.setText(R.id.title, teachersBean.title);
                holder.setText(R.id.qkfx, teachersBean.introduction);

                ImageLoader.loadUrlImage(teachersBean.app_img, holder.getView(R.id.head_img), R.drawable.index_expert_bg);
            }
        };
        mRv.setAdapter(mAdapter);

    }

}
