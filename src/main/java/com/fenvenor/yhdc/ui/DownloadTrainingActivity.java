/*
 * Lists, per training, the courses that have completed downloads, and lets the user pick a
 * training, select courses and delete their downloaded files and records. The trainings list from
 * DownloadDao feeds initTrainingPicker, which builds the picker names. selectTraining then sets
 * currentTraining, fills the header through bindTrainingInfo and refills downloadCourses through
 * loadDownloadedCourses, and the adapter shows that list. The selectMode flag,
 * adapter.selectedCourses and the visibility of tvQx, rlBottom, tvlist and tvDownloadManage change
 * together between browse and select states. onStart dereferences adapter, so it relies on
 * initViewData having run first.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.db.DownloadDao;
import app.ui.ToastUtil;
import app.util.FileUtils;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.DownloadCourseAdapter;
import com.fenvenor.yhdc.bean.CourseChaptersBean;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.bean.UserCreditBean;
import com.fenvenor.yhdc.download.DownloadInfo;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import download.CourseDownloadGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ui.ListPopup;

public class DownloadTrainingActivity extends BaseActivity {
    @BindView(R.id.tvlist)
    TextView tvlist;
    @BindView(R.id.tv_qx)
    TextView tvQx;
    @BindView(R.id.tv_all_select)
    TextView tvAllSelect;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_download_manage)
    TextView tvDownloadManage;
    @BindView(R.id.rlBottom)
    RelativeLayout rlBottom;
    /**
     * cl_top is shown only while downloadCourses is non-empty, and each path that changes the list
     * applies that rule again.
     */
    @BindView(R.id.cl_top)
    ConstraintLayout cl_top;

    @BindView(R.id.tvTrainingName)
    TextView tvTrainingName;
    @BindView(R.id.tvCreditRequired)
    TextView tvCreditRequired;
    @BindView(R.id.llCreditRequired)
    LinearLayout llCreditRequired;
    @BindView(R.id.tvCreditCompleted)
    TextView tvCreditCompleted;
    @BindView(R.id.llExam)
    LinearLayout llExam;
    @BindView(R.id.tvTrainingCompleted)
    TextView tvTrainingCompleted;
    @BindView(R.id.llTrainingCompleted)
    LinearLayout llTrainingCompleted;

    @BindView(R.id.ivTrainingCompletedBg)
    ImageView ivTrainingCompletedBg;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_download_training;
    }

    @Override
    public void initViewData() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        // Every item, whatever its index, gets the same bottom line in color_divider.
        recyclerView.addItemDecoration(new Y_DividerItemDecoration(this) {
            @Override
            public divider.DividerSpec getDivider(int i) {
                // bottom divider line for every item
                return new divider.DividerBuilder()
                        .setBottomSideLine(true, MyApplication.getResColor(R.color.color_divider), 15.0F, 0.0F, 0.0F)
                        .create();
            }
        });
        // The adapter gets the same downloadCourses list that loadDownloadedCourses later refills
        // and passes to setList.
        adapter = new DownloadCourseAdapter(downloadCourses, this);
        recyclerView.setAdapter(adapter);
        // trainings must be loaded before initTrainingPicker, which builds the names from it and
        // removes duplicates from it.
        trainings = DownloadDao.listTrainings();
        initTrainingPicker();
    }

    private ListPopup trainingPicker;
    List<CoursesBean> trainingCourses = new ArrayList<>();
    /**
     * trainingNames and trainings stay index-aligned: picker position i names trainings.get(i).
     */
    List<String> trainingNames = new ArrayList<>();
    List<UserCreditBean.TrainingsBean> trainings = new ArrayList<>();

    /**
     * This stays null until selectTraining runs with at least one training; loadDownloadedCourses
     * and bindTrainingInfo read it without a null check.
     */
    UserCreditBean.TrainingsBean currentTraining;

    @Override
    protected void onStart() {
        // Each time the activity becomes visible it leaves select mode, clears the selection and
        // restores the browse controls. It then re-reads the training at selectedIndex from
        // DownloadDao.
        super.onStart();
        selectMode = false;
        adapter.selectedCourses.clear();
        tvQx.setVisibility(View.GONE);
        rlBottom.setVisibility(View.GONE);
        tvlist.setVisibility(View.VISIBLE);
        tvDownloadManage.setVisibility(View.VISIBLE);
        // With selectMode false, this call changes no text and returns false.
        updateSelectAllText();
        selectTraining(selectedIndex);
    }

    @OnClick({R.id.iv_back, R.id.tvlist, R.id.tv_qx, R.id.tv_all_select, R.id.tv_delete, R.id.tv_download_manage})
    public void onViewClicked(View view) {
        switch (view.getId()) {


            case R.id.iv_back:
                finish();
                break;
            case R.id.tvlist: {
                // The picker opens only when at least one training name exists.
                if (trainingPicker != null && trainingNames != null && trainingNames.size() > 0)
                    trainingPicker.show();
                break;
            }
            case R.id.tv_qx: {
                // Leaves select mode with the same steps as onStart, but redraws the current rows
                // instead of reloading them.
                selectMode = false;
                adapter.selectedCourses.clear();
                tvQx.setVisibility(View.GONE);
                rlBottom.setVisibility(View.GONE);
                tvlist.setVisibility(View.VISIBLE);
                tvDownloadManage.setVisibility(View.VISIBLE);
                updateSelectAllText();
                adapter.notifyDataSetChanged();
                break;
            }
            case R.id.tv_all_select: {
                // Toggles the selection. With 3 rows and none selected, the call returns false and
                // addAll selects all 3; the next call sees 3 of 3 and sets the label to "取消".
                // Pressing the button again clears the selection.
                if (updateSelectAllText()) {
                    adapter.selectedCourses.clear();
                } else {
                    adapter.selectedCourses.addAll(adapter.getData());
                }
                // Called a second time so the label matches the selection that was just changed.
                updateSelectAllText();
                if (downloadCourses.size() > 0) {
                    cl_top.setVisibility(View.VISIBLE);
                } else {
                    cl_top.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                break;
            }
            case R.id.tv_delete:
                // Does nothing without a selection. Files and records are removed first, then
                // select mode ends, then loadDownloadedCourses queries DownloadDao again so the
                // deleted courses drop out of the list.
                if (adapter.selectedCourses.size() > 0) {
                    deleteSelected();
                    selectMode = false;
                    adapter.selectedCourses.clear();
                    tvQx.setVisibility(View.GONE);
                    rlBottom.setVisibility(View.GONE);
                    tvlist.setVisibility(View.VISIBLE);
                    tvDownloadManage.setVisibility(View.VISIBLE);
                    updateSelectAllText();
                    loadDownloadedCourses();
                    if (downloadCourses.size() > 0) {
                        cl_top.setVisibility(View.VISIBLE);
                    } else {
                        cl_top.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_download_manage:
                // Select mode is entered only when there is something to select; otherwise a toast
                // is shown and the state stays unchanged.
                if (downloadCourses.size() > 0) {
                    selectMode = true;
                    tvQx.setVisibility(View.VISIBLE);
                    rlBottom.setVisibility(View.VISIBLE);
                    tvlist.setVisibility(View.GONE);
                    tvDownloadManage.setVisibility(View.GONE);
                    tvAllSelect.setText("全选");
                    updateSelectAllText();
                } else {
                    ToastUtil.showLong("暂无课程");
                }
                if (downloadCourses.size() > 0) {
                    cl_top.setVisibility(View.VISIBLE);
                } else {
                    cl_top.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }




    List<CoursesBean> downloadCourses = new ArrayList<>();
    DownloadCourseAdapter adapter;
    public boolean selectMode = false;

    /**
     * Keeps a course of currentTraining only if listCompletedDownloads returns at least one entry;
     * a null or empty result excludes it. For example, courses with 2, 0 and null completed
     * downloads leave only the first, and cl_top stays visible.
     */
    void loadDownloadedCourses() {
        List<DownloadInfo> downloads;
        downloadCourses.removeAll(downloadCourses);
        downloadCourses.clear();
        for (CoursesBean courseBean : DownloadDao.listCourses(currentTraining.training_id)) {
            downloads = DownloadDao.listCompletedDownloads(courseBean.course_id);
            if (downloads != null && downloads.size() > 0) {
                downloadCourses.add(courseBean);
            }
        }
        if (downloadCourses.size() > 0) {
            cl_top.setVisibility(View.VISIBLE);
        } else {
            cl_top.setVisibility(View.GONE);
        }
        adapter.setList(downloadCourses);
    }


    /**
     * Static and independent of the screen state. For each course it visits every chapter that
     * still has a download record, removes the chapter's task from the download binder and deletes
     * that chapter's directory recursively. The course's records are dropped only after the
     * chapter loop, because the loop uses findDownloadInfo to decide which chapters to clean.
     */
    public static void deleteDownloads(Collection<CoursesBean> selected) {
        for (CoursesBean courseBean : selected) {
            List<CourseChaptersBean.CourseChapterBean> chapters = DownloadDao.listChapters(courseBean.course_id);
            for (CourseChaptersBean.CourseChapterBean chapter : chapters) {
                if (DownloadDao.findDownloadInfo(chapter.chapter_id, chapter.course_id) != null) {
                    CourseDownloadGroup group = new CourseDownloadGroup(courseBean, chapter);
                    MyApplication.getDownloadBinder().removeTask(group.getTargetId());
                    File f = new File(group.getDirectory());
                    FileUtils.deleteRecursive(f);
                }
            }
            DownloadDao.deleteByGroup(courseBean.course_id);
        }
    }
    /**
     * Returns true only in select mode with a non-empty adapter whose selected count equals its
     * item count. For example, 3 of 3 gives "取消" and true, while 2 of 3 gives "全选" and false.
     * Outside select mode it leaves the label unchanged and returns false.
     */
    public boolean updateSelectAllText() {
        boolean all = false;
        if (selectMode) {
            if (adapter.getItemCount() != 0 && adapter.selectedCourses.size() == adapter.getItemCount()) {
                all = true;
            }
            if (all) {
                tvAllSelect.setText("取消");
            } else {
                tvAllSelect.setText("全选");
            }
        }
        return all;
    }

    /**
     * Names are year + levelName, and duplicates are added once. A training whose name is skipped
     * leaves trainings too, so picker positions index trainingNames and trainings alike.
     */
    void initTrainingPicker() {
        trainingNames.removeAll(trainingNames);
        trainingNames.clear();
        // The loop runs over a copy because it removes entries from trainings. For example,
        // trainings named 2019A, 2019A and 2020B give the names [2019A, 2020B], and one 2019A
        // entry is removed so both lists have two items.
        for (UserCreditBean.TrainingsBean trainingsBean : new ArrayList<>(trainings)) {
            if (!trainingNames.contains(trainingsBean.year + trainingsBean.levelName))
                trainingNames.add(trainingsBean.year + trainingsBean.levelName);
            else
                trainings.remove(trainingsBean);
        }
        // The popup is anchored to tvlist and shows trainingNames. A choice is stored in
        // selectedIndex so the reload in onStart keeps the same training.
        trainingPicker = new ListPopup(this, trainingNames, tvlist, new ListPopup.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                tvlist.setText(trainingNames.get(position));
                currentTraining = trainings.get(position);
                selectedIndex=position;
                selectTraining(selectedIndex);
            }
        });
    }

    /**
     * Starts at 0, so the first training is shown until the user picks another one.
     */
    int selectedIndex=0;

    /**
     * Requires 0 <= position < trainingNames.size(). With no trainings nothing happens, and
     * currentTraining keeps its previous value.
     */
    void selectTraining(int position) {
        if (trainingNames.size() > 0) {
            tvlist.setText(trainingNames.get(position));
            currentTraining = trainings.get(position);
            bindTrainingInfo();
            loadDownloadedCourses();
        }
    }

    void deleteSelected() {
        deleteDownloads(adapter.selectedCourses);
    }

    void bindTrainingInfo() {
        // The training counts as completed only when training_completed is exactly 1; any other
        // value shows the in-progress text, the shine colour and no background image.
        boolean completed = (currentTraining.training_completed == 1);
        tvTrainingName.setText(currentTraining.training_name);
        tvCreditRequired.setText("完成" + currentTraining.level_credit_required + "学分");
        tvCreditCompleted.setText("您已完成" + currentTraining.credit_completed + "学分");
        tvCreditCompleted.setTextColor(currentTraining.training_completed == 1 ?
                MyApplication.getResColor(R.color.green) : MyApplication.getResColor(R.color.shine));

        tvTrainingCompleted.setText(completed ? "已完成" : "学习中");
        ivTrainingCompletedBg.setVisibility(completed ? View.VISIBLE : View.GONE);
    }
}
