/*
 * Lists a course's chapters with the study time from DownloadDao and a learning state derived from
 * it. The owning activity's editMode decides what a tap does: in edit mode it toggles the chapter
 * in selectedChapters and shows checkboxes, otherwise it posts an AreaDataEvent. The activity
 * reads the public selection set, and this adapter calls refreshSelectAllState on the activity
 * after every toggle.
 */
package com.fenvenor.yhdc.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.CourseChaptersBean.CourseChapterBean;
import com.fenvenor.yhdc.ui.DownloadChapterListActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.db.DownloadDao;

import app.ui.StringUtil;

import event.AreaDataEvent;
import event.EventBusUtils;

public class DownloadChapterAdapter extends BaseQuickAdapter<CourseChapterBean, BaseViewHolder> {

    /**
     * The selection is held in a HashSet, so membership depends on CourseChapterBean's equals and
     * hashCode, and adding the same chapter twice keeps one entry.
     */
    public Set<CourseChapterBean> selectedChapters = new HashSet<>();

    DownloadChapterListActivity activity;

    public DownloadChapterAdapter(List<CourseChapterBean> data,DownloadChapterListActivity _activity) {
        super(R.layout.item_download_chapter, data);
        activity = _activity;

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CourseChapterBean chapter = (CourseChapterBean) adapter.getItem(position);
                // editMode is read on each click and each bind. After the activity switches mode,
                // rows must be rebound for checkbox visibility to follow.
                if(activity.editMode){
                    if(selectedChapters.contains(chapter)){
                        selectedChapters.remove(chapter);
                    }else{
                        selectedChapters.add(chapter);
                    }
                    // The activity's select-all state is refreshed after the set changes, so it
                    // sees the new count.
                    activity.refreshSelectAllState();
                    // Rebinding just this row reruns convert, which sets the checkbox from the
                    // set.
                    notifyItemChanged(position);
                }else{
                    EventBusUtils.bus.post(new AreaDataEvent());
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseChapterBean item) {
        helper.setText(R.id.tv_title, item.chapter_name);

        if(activity.editMode){
            helper.getView(R.id.cb_select).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.cb_select).setVisibility(View.GONE);
        }

        // Study time is looked up by user_course_id and chapter_no on every bind, so a rebound row
        // shows current progress.
        int seconds = DownloadDao.getStudyDuration(item.user_course_id,item.chapter_no);
        helper.setText(R.id.tv_learn_time, StringUtil.formatSeconds(seconds));
        // duration is multiplied by 60 before comparing with seconds. With duration 10, 0 s is not
        // started, 1 to 599 s is in progress, and 600 s or more is finished.
        helper.setText(R.id.tv_learn_state,
            seconds == 0
                ? "未学习"
                : ((seconds >= item.duration * 60)
                    ? "已完成"
                    : "正在学习")
        );
        // The colour follows the same three ranges as the text: blue_btn for not started,
        // blue_3985DA for in progress, and gray_666 for finished.
        helper.setTextColorRes(R.id.tv_learn_state,
                seconds == 0
                ? R.color.blue_btn
                : ((seconds >= item.duration * 60)
                    ? R.color.gray_666
                    : R.color.blue_3985DA)

        );

        // A selected row gets a checked checkbox.
        ((CheckBox) helper.getView(R.id.cb_select)).setChecked(selectedChapters.contains(item));
    }


}
