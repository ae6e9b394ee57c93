/*
 * Gives a view pager three fixed pages: course info, chapters and textbook, in that order. The
 * fragments are created once in the constructor, and getItem returns those same instances every
 * time, not new ones.
 */
package com.fenvenor.yhdc.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenvenor.yhdc.fragment.CourseChaptersFragment;
import com.fenvenor.yhdc.fragment.CourseInfoFragment;
import com.fenvenor.yhdc.fragment.CourseTextbookFragment;

public class CourseDetailPageAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;

    public CourseDetailPageAdapter(FragmentManager fm) {
        super(fm);
        // The array must exist before getCount is called, so it is filled during construction.
        initFragments();
    }

    void initFragments() {
        fragments = new Fragment[]{
            new CourseInfoFragment(),
            new CourseChaptersFragment(),
            new CourseTextbookFragment(),
        };
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return fragments[position];
    }
}
