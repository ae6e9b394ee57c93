/*
 * Lists lecturers as an avatar and real name in a layout chosen by the caller. Tapping a row opens
 * LecturerDetailActivity and passes it the whole LecturesBean as the "lectures" extra.
 */
package com.fenvenor.yhdc.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.LecturerListBean;
import com.fenvenor.yhdc.ui.LecturerDetailActivity;

import java.util.List;

import app.image.ImageLoader;

public class LecturerAdapter extends BaseQuickAdapter<LecturerListBean.LecturesBean, BaseViewHolder> {

    public LecturerAdapter(int layoutResId, List<LecturerListBean.LecturesBean> data) {
        super(layoutResId, data);
        // The listener is set once in the constructor and serves every row, finding the tapped
        // bean by position.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LecturerListBean.LecturesBean item = (LecturerListBean.LecturesBean) adapter.getItem(position);
                Intent intent=new Intent();
                intent.putExtra("lectures", item);
                // The clicked view's own context starts the page, so the adapter keeps no context
                // of its own.
                intent.setClass(view.getContext(), LecturerDetailActivity.class);
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, LecturerListBean.LecturesBean item) {
        // The avatar url loads into iv_face, with the error drawable used when it cannot be
        // loaded.
        ImageLoader.loadUrlImage(item.avatar,helper.getView(R.id.iv_face),R.drawable.el_errorimage);
        helper.setText(R.id.tv_name,item.realname);
    }

}
