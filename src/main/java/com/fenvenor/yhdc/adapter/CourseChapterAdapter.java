/*
 * Binds chapter rows with the chapter name and its total duration. Chapters with a user_course_id
 * also show a download state, read from DownloadDao by chapter and course id, whose text, colour
 * and icon come from DownloadStateResources. A tap on the download area posts
 * ChapterDownloadClickEvent, unless the stored status at that moment is 5.
 */
package com.fenvenor.yhdc.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.CourseChaptersBean.CourseChapterBean;

import java.util.List;

import app.db.DownloadDao;

import download.DownloadStateResources;

import app.ui.StringUtil;

import event.ChapterDownloadClickEvent;
import event.EventBusUtils;

public class CourseChapterAdapter extends BaseQuickAdapter<CourseChapterBean, BaseViewHolder> {

    public CourseChapterAdapter(List<CourseChapterBean> data) {
        super(R.layout.item_course_chapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseChapterBean item) {
        helper.setText(R.id.tv_chapter_name,item.chapter_name);
        // The duration goes through StringUtil.formatDuration after the fixed label "总时长：".
        helper.setText(R.id.tv_chapter_time,"总时长："+ StringUtil.formatDuration(item.duration));
        // State text, colour and icon are set only when the chapter has a user course id;
        // otherwise the text and icon are cleared, so a reused row shows no other chapter's state.
        if(!StringUtil.isEmpty(item.user_course_id)){
            // State 0 is used when either id is null, and it goes through DownloadStateResources
            // like any stored status.
            int state = 0;
            if(item.chapter_id!=null && item.course_id!=null){
                state = DownloadDao.getDownloadStatus(item.chapter_id,item.course_id);
            }
            helper.setText(R.id.tv_state, DownloadStateResources.getStateText(state));
            helper.setTextColorRes(R.id.tv_state, DownloadStateResources.getStateColor(state));
            helper.setImageResource(R.id.iv_download,DownloadStateResources.getStateDrawable(state));
        } else {
            helper.setText(R.id.tv_state, "");
            helper.setImageDrawable(R.id.iv_download, null);
        }
        // A new listener is set on every bind, so it holds the row's current item. It reads the
        // status again at click time rather than using the one shown, so a change made after the
        // bind is seen.
        helper.getView(R.id.layout_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chapters in state 5 send no click event
                if(DownloadDao.getDownloadStatus(item.chapter_id,item.course_id) == 5){
                    return;
                }
                // The event is posted for chapters without a user_course_id too, although their
                // rows show no state.
                EventBusUtils.bus.post(new ChapterDownloadClickEvent(item));
            }
        });
    }
}
