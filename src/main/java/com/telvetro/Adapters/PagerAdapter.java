/*
 * Supplies the main screen's pager with one fragment per entry of TITLES, so the page count, the
 * tab labels and the positions handed to AwesomeFragment.newInstance all come from that one array.
 */
package com.telvetro.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import framework.classes.fragment.AwesomeFragment;

/**
 * The main screen's two tabs: news (page 0) and categories (page 1).
 */
public class PagerAdapter extends FragmentPagerAdapter {

    /**
     * Adding a title here adds a page; its index becomes the position passed to newInstance.
     */
    private final String[] TITLES = { "اخبار", "دسته بندی ها" };

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0..1 throws ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        return AwesomeFragment.newInstance(position);
    }
}
