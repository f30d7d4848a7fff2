/*
 * Supplies the pages of a tab pager. The first page is a PindaoTabJdFragment built from type and
 * img, and every other page is a PindaoTabTbFragment built from type_id and img. The tab count and
 * labels come from the title array.
 */
package com.tallaro.webappmall.uis.adpater;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tallaro.webappmall.uis.fregment.PindaoTabJdFragment;
import com.tallaro.webappmall.uis.fregment.PindaoTabTbFragment;
import com.vise.log.ViseLog;

public class PindaoTabPagerAdapter extends FragmentPagerAdapter {
    private String[] title;
    private String type, img, type_id;

    public PindaoTabPagerAdapter(FragmentManager fm, String[] title, String type, String img, String type_id) {
        super(fm);
        this.title = title;
        this.type = type;
        this.img = img;
        this.type_id = type_id;
        ViseLog.d("频道 参数 ： " + type + "  " + img);
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 uses type. With three titles, positions 1 and 2 both get a
        // PindaoTabTbFragment with the same arguments.
        switch (position) {
            case 0:
                return PindaoTabJdFragment.newInstance(type, img);
            default:
                return PindaoTabTbFragment.newInstance(type_id, img);
        }
    }

    @Override
    public int getCount() {
        // The title array sets the page count, so a null array throws here and an empty one gives
        // no pages.
        return title.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
