/*
 * Hands the store tab's ready-made page fragments and their titles to a ViewPager by position. The
 * two lists are read in parallel, so titles must be at least as long as fragments or getPageTitle
 * throws.
 */
package com.app.bimo.home.mvp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.bimo.home.mvp.ui.fragment.BookStorListFragment;

import java.util.List;

/**
 * The store tab's pages with their titles. The pages load on setUserVisibleHint, so the adapter
 * keeps the behaviour that calls it.
 */
public class BookViewPagerAdapter extends FragmentStatePagerAdapter {
    private final List<BookStorListFragment> fragments;
    private final List<String> titles;

    @SuppressWarnings("deprecation")
    public BookViewPagerAdapter(List<BookStorListFragment> fragments, List<String> titles, FragmentManager fm) {
        // This is the deprecated one-argument super constructor, hence the suppression above.
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the existing instance rather than creating one. The list is held by reference,
        // so later changes to it show up here.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
