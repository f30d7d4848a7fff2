/*
 * Supplies one search-results page per title for a category. Position 0 is a SearchClassFragment
 * for jingdong ("0"). Every other position is a taobao ("1") fragment. Each fragment is built with
 * the same orderById and cId2. Titles come straight from the array, so the title count sets the
 * page count.
 */
package com.tallaro.webappmall.uis.adpater;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tallaro.webappmall.uis.fregment.SearchClassFragment;
import com.vise.log.ViseLog;

public class SreachClassPagerAdapter extends FragmentPagerAdapter {
    private String[] title;
    private String orderById;
    private String cId2;

    public SreachClassPagerAdapter(FragmentManager fm, String[] title,String orderById,String cId2) {
        super(fm);

        this.title = title;
        this.orderById = orderById;
        this.cId2 = cId2;

        ViseLog.d("分类参数 ： " + orderById + "  " + cId2);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives a taobao page, so a third title would produce a second
        // taobao page.
        if (position != 0){
            return SearchClassFragment.newInstance(orderById,cId2,"1","taobao");
        }
        return SearchClassFragment.newInstance(orderById,cId2,"0","jingdong");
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
