/*
 * Lists the chapters of one course that have completed downloads and lets the user select and
 * delete them. initViewData reads the course from the "course" extra, builds the adapter over the
 * chapters list and fills it through reloadChapters. The activity reads and changes the adapter's
 * selectedChapters collection directly. Edit mode shows the bottom bar, and refreshSelectAllState
 * keeps the select-all label in step with the selection. An AreaDataEvent opens
 * CourseDetailActivity for the same course.
 */
package com.fenvenor.yhdc.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DownloadDao;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.DownloadChapterAdapter;
import com.fenvenor.yhdc.bean.CourseChaptersBean;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.download.DownloadInfo;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import download.CourseDownloadGroup;

import app.util.FileUtils;

import event.AreaDataEvent;
import event.EventBusUtils;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import divider.DividerSpec;
import divider.DividerBuilder;

public class DownloadChapterListActivity extends BaseActivity {
    @BindView(R.id.tv_qx)
    TextView tvQx;
    @BindView(R.id.tv_all_select)
    TextView tvAllSelect;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    CoursesBean course;
    List<CourseChaptersBean.CourseChapterBean> chapters = new ArrayList<>();
    DownloadChapterAdapter adapter;

    public boolean editMode = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_chapter_list;
    }

    /**
     * Rebuilds chapters in place, since the adapter holds the same list. Each completed download
     * of the course is mapped to a chapter through findChapter using its targ_id. With no
     * completed downloads the list ends up empty. This needs course and adapter to be set first.
     */
    void reloadChapters() {
        chapters.removeAll(chapters);
        chapters.clear();
        List<DownloadInfo> downloadInfos = DownloadDao.listCompletedDownloads(course.course_id);
        for (DownloadInfo info : downloadInfos) {
            CourseChaptersBean.CourseChapterBean ccb = DownloadDao.findChapter(course.course_id, info.targ_id);
            chapters.add(ccb);
        }
        adapter.setList(chapters);
    }

    /**
     * Returns whether every listed chapter is selected and sets the label to match. Outside edit
     * mode it returns false and leaves the label alone, and an empty list never counts as all
     * selected. Example: with 3 items, 3 selected gives true and "取消", while 2 selected gives
     * false and "全选".
     */
    public boolean refreshSelectAllState() {
        boolean allSelected = false;
        if (!editMode) return allSelected;
        allSelected = adapter.getItemCount() == 0 ? false :
                adapter.selectedChapters.size() == adapter.getItemCount();
        if (allSelected) {
            tvAllSelect.setText("取消");
        } else {
            tvAllSelect.setText("全选");
        }
        return allSelected;
    }

    @Override
    public void initViewData() {
        EventBusUtils.register(this);
        course = (CoursesBean) getIntent().getSerializableExtra("course");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        final Y_DividerItemDecoration itemDecoration = new Y_DividerItemDecoration(this) {

            @Override
            public DividerSpec getDivider(int position) {

                // Draws a top line only above the first item and a bottom line under every item,
                // so two neighbouring items share one line instead of drawing two.
                DividerBuilder builder = new DividerBuilder()
                        .setTopLine(position == 0,
                                MyApplication.getResColor(R.color.popup_divider),15
                                , 0, 0)
                        .setBottomSideLine(true,
                                MyApplication.getResColor(R.color.popup_divider), 15, 0, 0)
                        ;
                return builder.create();
            }
        };

        recyclerView.addItemDecoration(itemDecoration);
        adapter = new DownloadChapterAdapter(chapters, this);
        recyclerView.setAdapter(adapter);
        reloadChapters();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvsAreaData(AreaDataEvent event) {
        Intent intent = new Intent(this, CourseDetailActivity.class);
        intent.putExtra("course_id", course.course_id);
        intent.putExtra("course", course);
        // The cast to Serializable throws ClassCastException unless listChapters returns a
        // serializable List implementation.
        intent.putExtra("courseChapter", (Serializable) DownloadDao.listChapters(course.course_id));
        startActivity(intent);
    }

    @OnClick({R.id.iv_back, R.id.tv_qx, R.id.tv_all_select, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_qx:
                if (!editMode) {
                    editMode = true;
                    tvQx.setText("取消");
                    rlBottom.setVisibility(View.VISIBLE);
                } else {
                    editMode = false;
                    tvQx.setText("编辑");
                    rlBottom.setVisibility(View.GONE);
                }
                // Each toggle, into or out of edit mode, starts with an empty selection.
                adapter.selectedChapters.clear();
                refreshSelectAllState();
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_all_select:
                // The state is read before anything changes. If all chapters were selected, the
                // tap clears the selection; otherwise it adds every item. The second call then
                // relabels the button for the new state.
                boolean wasAllSelected = refreshSelectAllState();
                if (wasAllSelected) {
                    adapter.selectedChapters.clear();
                } else {
                    adapter.selectedChapters.addAll(adapter.getData());
                }
                refreshSelectAllState();
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                // The loop only reads selectedChapters and clears it afterwards, because removing
                // items inside the for-each would break the iteration. For each chapter it deletes
                // both the files on disk and the download record.
                for (CourseChaptersBean.CourseChapterBean ccb : adapter.selectedChapters) {
                    CourseDownloadGroup downloadGroup = new CourseDownloadGroup(course, ccb);
                    FileUtils.deleteRecursive(new File(downloadGroup.getDirectory()));
                    DownloadDao.deleteByGroupAndTarget(ccb.course_id, ccb.chapter_id);
                }
                adapter.selectedChapters.clear();
                reloadChapters();
                refreshSelectAllState();
                break;
        }
    }
}
