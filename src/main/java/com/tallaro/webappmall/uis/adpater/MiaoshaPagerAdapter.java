/*
 * Supplies the flash-sale pager's pages. getItem makes a MiaospdFragment for each position and
 * passes it a fixed string argument. The titles array sets both the page count and each tab's
 * label.
 */
package com.tallaro.webappmall.uis.adpater;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tallaro.webappmall.uis.fregment.MiaospdFragment;

/**
 * 秒杀fragment适配
 */

public class MiaoshaPagerAdapter extends FragmentPagerAdapter {
    private String[] title;

    public MiaoshaPagerAdapter(FragmentManager fm, String[] title) {
        super(fm);
        this.title = title;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 8 map to "0", "6", "8" and so on up to "20". Any position from 9 up gets
        // "22", so with more than ten titles the later pages share that argument.
        switch (position) {
            case 0:
                return MiaospdFragment.newInstance("0");
            case 1:
                return MiaospdFragment.newInstance("6");
            case 2:
                return MiaospdFragment.newInstance("8");
            case 3:
                return MiaospdFragment.newInstance("10");
            case 4:
                return MiaospdFragment.newInstance("12");
            case 5:
                return MiaospdFragment.newInstance("14");
            case 6:
                return MiaospdFragment.newInstance("16");
            case 7:
                return MiaospdFragment.newInstance("18");
            case 8:
                return MiaospdFragment.newInstance("20");
            default:
                return MiaospdFragment.newInstance("22");
        }
    }

    @Override
    public int getCount() {
        // FragmentPagerAdapter calls getItem only when the manager does not already hold a
        // fragment for that position.
        return title.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
