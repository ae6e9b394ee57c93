/*
 * Shows three introduction pages in a ViewPager. The last page's btnHome stores guide_show as
 * false in PrefsManager, opens MainActivity and closes this screen. createPages must fill pages
 * before initViewData passes the list to GuidePagerAdapter. The page-change callbacks are
 * registered but do nothing.
 */
package com.fenvenor.yhdc.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util.PrefsManager;

public class GuidePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private View firstPage;
    private View secondPage;
    private View lastPage;

    private List<View> pages;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_page;
    }

    void createPages() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Pages are inflated without a parent, so their root layout attributes are not turned into
        // layout params here.
        firstPage = inflater.inflate(R.layout.item_guide_1, null);

        secondPage = inflater.inflate(R.layout.item_guide_2, null);

        lastPage = inflater.inflate(R.layout.item_guide_3, null);
        lastPage.findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before MainActivity starts; finish then removes the guide from
                // the back stack.
                PrefsManager.getInstance().saveBoolean("guide_show", false);
               startActivity(new Intent(GuidePageActivity.this, MainActivity.class));
                finish();
            }
        });

        pages = new ArrayList<>();
        pages.add(firstPage);
        pages.add(secondPage);
        pages.add(lastPage);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).keyboardEnable(true).init();

    }

    @Override
    public void initViewData() {
        createPages();
        viewPager.setAdapter(new GuidePagerAdapter(pages));
        // The pager starts on the first page.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
