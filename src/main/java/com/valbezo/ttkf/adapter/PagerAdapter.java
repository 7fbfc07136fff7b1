/*
 * Serves a fixed set of fragments to a ViewPager, one page per fragment, and takes each tab title
 * from the title list at the same position.
 */
package com.valbezo.ttkf.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of fragments, titled from the list at the same index (for TabLayout.setupWithViewPager).
 */
public class PagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<String> titles;
    private final ArrayList<Fragment> fragments;

    public PagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<Fragment> fragments) {
        super(fm);
        // Both lists are kept by reference, so later edits to them change the count and titles
        // reported here.
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If there are fewer titles than fragments, this throws IndexOutOfBoundsException.
        return titles.get(position);
    }
}
