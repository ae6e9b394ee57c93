/*
 * Pages through a fixed list of views supplied by the caller. Each page's view is also its key
 * object, so isViewFromObject is a plain identity check.
 */
package com.fenvenor.yhdc.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

    private List<View> views;

    /**
     * 构造
     */
    public GuidePagerAdapter(List<View> views) {
        // The caller's list is used as given, so changes to it affect getCount and every lookup.
        this.views = views;
    }

    /**
     * 初始化
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is added at index 0 and must not already have a parent, since ViewGroup.addView
        // throws IllegalStateException for a view attached elsewhere.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    /**
     * 销毁
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed by position, not from the passed object, and the two are the same
        // view here.
        container.removeView(views.get(position));
    }

    /**
     * 获取页面数量
     */
    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * 核对View和Key的关系
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
