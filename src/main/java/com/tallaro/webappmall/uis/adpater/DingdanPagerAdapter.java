package com.tallaro.webappmall.uis.adpater;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tallaro.webappmall.uis.fregment.DingdanAllFragment;

/**
 * Order status pages. Page i lists the orders of state filter "i" (0 all, 1 settled, 2 valid,
 * 3 invalid) for the owner flag set through setFlagType.
 */
public class DingdanPagerAdapter extends FragmentPagerAdapter {
    private String[] title;
    private String flag;

    public DingdanPagerAdapter(FragmentManager fm, String[] title) {
        super(fm);
        this.title = title;
    }

    public void setFlagType(String flag) {
        this.flag = flag;
    }

    @Override
    public Fragment getItem(int position) {
        return DingdanAllFragment.newInstance(flag, String.valueOf(position));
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
