/*
 * Shows a course's chapter list and turns chapter actions into EventBus traffic. A sticky
 * ChaptersEvent supplies the list. Tapping a row posts a sticky ChapterSelectEvent carrying the
 * position. A ChapterDownloadClickEvent either opens a dialog leading to settings or starts the
 * chapter's download task and stores its course. Each DownloadStatusEvent redraws the list.
 * initViewData registers on the bus before it builds the adapter, so the chapter list may arrive
 * before or after the adapter exists.
 */
package com.fenvenor.yhdc.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.CourseChapterAdapter;
import com.fenvenor.yhdc.bean.CourseChaptersBean;
import com.fenvenor.yhdc.download.DownloadTask;
import com.fenvenor.yhdc.ui.SetActivity;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.db.DownloadDao;
import app.http.RequestManager;
import download.CourseDownloadGroup;
import ui.CustomDialog;

import event.ChapterDownloadClickEvent;
import event.ChapterSelectEvent;
import event.ChaptersEvent;
import event.DownloadStatusEvent;
import event.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;

import divider.DividerSpec;
import divider.DividerBuilder;

public class CourseChaptersFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CourseChapterAdapter adapter;
    /**
     * Starts empty and is replaced, not filled, by onEvsCourseChaptersList; the adapter built in
     * initViewData takes whatever list this field holds at that moment.
     */
    private List<CourseChaptersBean.CourseChapterBean> chapters = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_chapters;
    }

    @Override
    public void initViewData() {
        // A sticky ChaptersEvent that is already posted is delivered during this call, while
        // adapter is still null, so it only swaps the chapters field that the adapter is then
        // built from.
        EventBusUtils.register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);

        recyclerView.addItemDecoration(new Y_DividerItemDecoration(getActivity()) {
            @Override
            public DividerSpec getDivider(int position) {
                // Only the row at position 0 gets a top line and every row gets a bottom line, so
                // neighbouring rows share a single divider.
                return new DividerBuilder()
                        .setTopLine(position == 0, MyApplication.getResColor(R.color.divider_line), 15, 0, 0)
                        .setBottomSideLine(true, MyApplication.getResColor(R.color.divider_line), 15, 0, 0)
                        .create();
            }
        });

        adapter = new CourseChapterAdapter(chapters);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Posted sticky so that a subscriber registering later still receives the last
                // selected position; CoursePlayerFragment reads the true flag as autoPlay.
                EventBusUtils.bus.postSticky(new ChapterSelectEvent(position, true));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvsChapterDownloadClickEdit(ChapterDownloadClickEvent evt) {
        CourseChaptersBean.CourseChapterBean bean = evt.chapter;
        // When isMobileDownloadBlocked() returns true, no download starts. The user is only offered a
        // way to SetActivity.
        if (RequestManager.isMobileDownloadBlocked()) {
            Dialog dialog = new CustomDialog.Builder(activity)
                    .setTitle(R.string.dialogInfo)
                    .setMessage(R.string.msg_need_auth)
                    .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(activity, SetActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.setCancelable(false);
            dialog.show();
        } else {
            // The download is started or removed before the course is saved, and then every row is
            // redrawn.
            downloadChapter(bean);
            DownloadDao.saveCourse(bean.courseBean);
            adapter.notifyDataSetChanged();
        }
    }


    void downloadChapter(CourseChaptersBean.CourseChapterBean bean) {
        DownloadTask task = new DownloadTask(new CourseDownloadGroup(bean.courseBean, bean), null);
        EventBusUtils.register(task);

        // The task is put on the bus first. For stored status 4 or 2 it is then taken back out of
        // the service. Every other status resumes it.
        int stat = DownloadDao.getDownloadStatus(bean.chapter_id, bean.course_id);
        if (stat == 4 || stat == 2) {
            task.removeFromService();
        } else {
            task.resumeDownload();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvsDownloadStatus(DownloadStatusEvent evt) {
        // Any status event redraws every row rather than only the affected chapter.
        adapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true)
    public void onEvsCourseChaptersList(ChaptersEvent evt) {
        // Uses the default posting thread and can run before initViewData; adapter is then still
        // null and only the field is updated.
        List<CourseChaptersBean.CourseChapterBean> chapters = evt.chapters;
        this.chapters = chapters;
        if (adapter != null) {
            adapter.setList(chapters);
        }
    }

    public void onDataReady() {

    }

    @Override
    public void initImmersionBar() {
    }

}
