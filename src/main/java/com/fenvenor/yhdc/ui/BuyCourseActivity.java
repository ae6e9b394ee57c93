/*
 * Lets the user choose between two ways to buy a course. A two-tab TabLayout switches between two
 * scroll views, and buttons inside them open the matching purchase screen.
 */
package com.fenvenor.yhdc.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.fenvenor.yhdc.R;

import app.util.DisplayUtils;

public class BuyCourseActivity  extends BaseActivity {
    @BindView(R.id.tab_lyout)
    TabLayout tabLyout;
    @BindView(R.id.wy_scroll_view)
    ScrollView wyScrollView;
    @BindView(R.id.xxk_scroll_view)
    ScrollView xxkScrollView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_course;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void initViewData() {

        setupTabs();
    }

    void setupTabs(){
        // Clears any tabs declared in the layout, so calling setupTabs again does not add
        // duplicates.
        tabLyout.removeAllTabs();

        tabLyout.addTab(tabLyout.newTab().setText("网银购课"));
        tabLyout.addTab(tabLyout.newTab().setText("学习卡购课"));

        DisplayUtils.setTabLayoutPadding(tabLyout);

        // Added after both tabs, so it does not see the selection TabLayout makes when the first
        // tab is added. Until the user switches tabs, the scroll views keep the visibility set in
        // the layout.
        tabLyout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows wyScrollView and any other position shows xxkScrollView, so
                // exactly one is visible.
                wyScrollView.setVisibility(tab.getPosition()==0?View.VISIBLE:View.GONE);
                xxkScrollView.setVisibility(tab.getPosition()==0?View.GONE:View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * One handler for three views, told apart by id. The iv icon closes the screen, and the two
     * buy buttons start WyBuyCourseActivity or CardActivity; any other id does nothing.
     */
    @OnClick({R.id.iv, R.id.btn_wy_buy, R.id.btn_xxk_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv:
                finish();
                break;
            case R.id.btn_wy_buy:
                startActivity(new Intent(BuyCourseActivity.this,WyBuyCourseActivity.class));
                break;
            case R.id.btn_xxk_buy:
                startActivity(new Intent(BuyCourseActivity.this,CardActivity.class));
                break;
        }
    }
}
