package com.tallaro.webappmall.uis.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tallaro.webappmall.uis.fregment.CategoryFragment;
import com.tallaro.webappmall.uis.fregment.EquityFragment;
import com.tallaro.webappmall.uis.fregment.MaineFragment;
import com.tallaro.webappmall.uis.fregment.VidepListFragment;
import com.tallaro.webappmall.uis.fregment.YouXuanFragment;

/**
 * The five pages of MainHome, in the order of its bottom tabs: home, category, video goods,
 * equity, me.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return YouXuanFragment.newInstance();
            case 1:
                // "0": the whole catalogue; the fragment sends it as the category id.
                return new CategoryFragment("0");
            case 2:
                return VidepListFragment.newInstance("/f/newMobile/findImageProducts");
            case 3:
                return EquityFragment.newInstance();
            default:
                return MaineFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 5;
    }
}
