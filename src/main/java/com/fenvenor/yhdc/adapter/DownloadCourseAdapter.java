/*
 * Lists downloaded courses with their chapter cache progress, read from DownloadDao on each bind.
 * When the owning activity's selectMode is on, a tap toggles the course in selectedCourses, shows
 * checkboxes and updates the activity's select-all text. When selectMode is off, a tap opens
 * DownloadChapterListActivity with the course.
 */
package com.fenvenor.yhdc.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.ui.DownloadChapterListActivity;
import com.fenvenor.yhdc.ui.DownloadTrainingActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.db.DownloadDao;

public class DownloadCourseAdapter extends BaseQuickAdapter<CoursesBean, BaseViewHolder> {

    /**
     * The selection is held in a HashSet, so membership uses CoursesBean's equals and hashCode,
     * and the activity reads the public set directly.
     */
    public Set<CoursesBean> selectedCourses = new HashSet<>();

    DownloadTrainingActivity activity;

    public DownloadCourseAdapter(List<CoursesBean> data,DownloadTrainingActivity _activity) {
        super(R.layout.item_download_course, data);
        activity = _activity;

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CoursesBean course = (CoursesBean) adapter.getItem(position);
                // selectMode is read at click time, so a mode change takes effect on the next tap,
                // even before rows are rebound.
                if(activity.selectMode){
                    if(selectedCourses.contains(course)){
                        selectedCourses.remove(course);
                    }else{
                        selectedCourses.add(course);
                    }

                    // The activity's text is updated after the set changes and before the row
                    // rebinds.
                    activity.updateSelectAllText();

                    notifyItemChanged(position);

                }else{
                    // The course bean is passed whole, so it must be Serializable or Parcelable.
                    Intent intent = new Intent(activity, DownloadChapterListActivity.class);
                    intent.putExtra("course",course);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, CoursesBean item) {
        helper.setText(R.id.tv_title, item.course_name);

        if(activity.selectMode){
            helper.getView(R.id.cb_select).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.cb_select).setVisibility(View.GONE);
        }

        int total = DownloadDao.countChapters(item.course_id);
        int downloaded = DownloadDao.countCompletedDownloads(item.course_id);
        // With 10 chapters and 4 cached, the row shows "共10节，已缓存4节". With 10 and 10 it shows
        // "共10节，缓存完成", as it also does when both counts are 0 or the cached count is higher.
        helper.setText(R.id.tv_download_state, total>downloaded?"共"+total+"节，已缓存"+downloaded+"节":"共"+total+"节，缓存完成");

        // A selected row gets a checked checkbox.
        ((CheckBox) helper.getView(R.id.cb_select)).setChecked(selectedCourses.contains(item));
    }


}
