/*
 * Shows lecturers in a two-column grid with an all tab plus one tab per category, and filters the
 * list locally on the device. initViewData sets up the grid, the adapter over displayedLectures
 * and the tab listener, then starts the GET for the lecturer URL. onNetSuccess parses the reply
 * into allLectures and rebuilds the tabs from its category list. The tab listener refills
 * displayedLectures from allLectures: position 0 copies everything, and any other tab keeps only
 * lecturers whose category equals the tab text. allLectures stays null until the first reply
 * arrives, and the listener reads it.
 */
package com.fenvenor.yhdc.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.LecturerAdapter;
import com.fenvenor.yhdc.bean.LecturerListBean;

import java.util.ArrayList;
import java.util.List;

import app.http.AppUrls;
import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;
import app.ui.JsonUtils;
import app.ui.ToastUtil;

/**
 * 理论大咖
 */
public class LecturerActivity extends BaseActivity {
    LecturerAdapter adapter;
    /**
     * Backing list handed to the adapter; it is emptied and refilled in place on each tab change
     * rather than replaced.
     */
    List<LecturerListBean.LecturesBean> displayedLectures = new ArrayList<>();
    /**
     * Null until onNetSuccess assigns the parsed list.
     */
    List<LecturerListBean.LecturesBean> allLectures;  // 所有讲者, 作为当前选项卡筛选上面的母集.

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.tab_lyout)
    TabLayout tabLyout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    public void initRetrievingData() {
        super.initRetrievingData();

        // The reply comes back through onNetSuccess or onNetError.
        loadLecturers();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lecturer;
    }

    @Override
    public void initViewData() {
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);

        // 设置adapter
        adapter = new LecturerAdapter(R.layout.lecturer_item, displayedLectures);
        // The adapter gets the same list object that the tab listener later mutates.
        recyclerView.setAdapter(adapter);
        // 初始化tabLayout

        tabLyout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 选中了tab的逻辑
                displayedLectures.removeAll(displayedLectures);
                // Empties the shown list before it is refilled for the new tab.
                displayedLectures.clear();
                // Tab 0 is the all tab that onNetSuccess adds first, so it shows every lecturer.
                if (tab.getPosition() == 0) {
                    displayedLectures.addAll(allLectures);
                    adapter.setList(displayedLectures);
                } else {
                    for (LecturerListBean.LecturesBean lecturer : allLectures) {
                        // The match is exact string equality between the tab label and the
                        // lecturer's category, so a lecturer whose category differs by even one
                        // character from every label appears only under the all tab.
                        if (tab.getText().toString().equals(lecturer.category)) {
                            displayedLectures.add(lecturer);
                        }
                    }
                    adapter.setList(displayedLectures);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 取消选中tab的逻辑
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 重复选中tab的逻辑
            }
        });

        // Loading starts only after the adapter and listener exist, so the reply finds both in
        // place.
        initRetrievingData();
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
    }

    void loadLecturers() {
        // Sends a GET with request code 66819 and only the URL as its parameters; this activity is
        // passed, and its onNetSuccess and onNetError handle the reply.
        RequestManager.getInstance().get(66819, RequestParamsFactory.plainUriParams(AppUrls.getAreaUrl().lecturer), this);
    }

    @Override
    public void onNetError(ResultError ex) {
        super.onNetError(ex);

        ToastUtil.showLong(ex.message);

        showDataOrNet();
    }

    @Override
    public void onNetSuccess(NetSuccessEvent successEvent) {
        super.onNetSuccess(successEvent);

        LecturerListBean bean = JsonUtils.getGson().fromJson(successEvent.result, LecturerListBean.class);
        List<String> categorys = bean.categorys;
        // Assigned before the tabs are rebuilt, so any tab selection that fires while tabs are
        // added filters the new data.
        allLectures = bean.lectures;

        // Clearing first stops tabs from piling up if the data loads again, and it keeps the all
        // tab at position 0, where the listener expects it.
        tabLyout.removeAllTabs();
        tabLyout.addTab(tabLyout.newTab().setText("全部"));

        for (int i = 0; i < categorys.size(); i++) {
            tabLyout.addTab(tabLyout.newTab().setText(categorys.get(i)));
        }

        // Points the adapter at the shared displayed list once the tabs are rebuilt.
        adapter.setList(displayedLectures);
    }
}
