/*
 * Lists a chapter's textbooks by name. A tap posts a TextbookEvent with the tapped item on the
 * shared event bus, and the adapter leaves the response to subscribers.
 */
package com.fenvenor.yhdc.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.CourseChaptersBean;

import java.util.List;

import event.EventBusUtils;
import event.TextbookEvent;

public class TextbookAdapter extends BaseQuickAdapter<CourseChaptersBean.CourseChapterBean.TextbookUrlsBean, BaseViewHolder> {

    public TextbookAdapter(List<CourseChaptersBean.CourseChapterBean.TextbookUrlsBean> data) {
        super(R.layout.item_textbook,data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CourseChaptersBean.CourseChapterBean.TextbookUrlsBean item = (CourseChaptersBean.CourseChapterBean.TextbookUrlsBean) adapter.getItem(position);
                // Posting the event means the adapter holds no reference to the screen that opens
                // the textbook.
                EventBusUtils.bus.post(new TextbookEvent(item));
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, CourseChaptersBean.CourseChapterBean.TextbookUrlsBean item) {
        holder.setText(R.id.tv_textbook,item.textbook);
    }
}
