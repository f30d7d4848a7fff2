/*
 * Takes the page count and titles from the title array. getItem builds a new FansZhishuFragment
 * for each page, passing "low" for position 0 and "lows" for any other position.
 */
package com.tallaro.webappmall.uis.adpater;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tallaro.webappmall.uis.fregment.FansZhishuFragment;

/**
 * Fan lists: page 0 the direct fans (mem "low"), page 1 the whole team (mem "lows").
 */
public class FansPagerAdapter extends FragmentPagerAdapter {
    private String[] title;

    public FansPagerAdapter(FragmentManager fm, String[] title) {
        super(fm);
        this.title = title;
    }

    @Override
    public Fragment getItem(int position) {
        // With more than two titles, pages 2 and up also get "lows".
        return FansZhishuFragment.newInstance(position == 0 ? "low" : "lows");
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
