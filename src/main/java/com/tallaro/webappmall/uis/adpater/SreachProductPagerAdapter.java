/*
 * Supplies one product-search page per title for the same search text. Position 0 is a
 * SearchProductFragment for jingdong. Every other position is a SearchProduct2Fragment for taobao.
 * Both pass empty strings as the second and third arguments. The page count and tab labels come
 * from the title array.
 */
package com.tallaro.webappmall.uis.adpater;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tallaro.webappmall.uis.fregment.SearchProduct2Fragment;
import com.tallaro.webappmall.uis.fregment.SearchProductFragment;

public class SreachProductPagerAdapter extends FragmentPagerAdapter {
    private String[] title;
    private String sttrSearch;

    public SreachProductPagerAdapter(FragmentManager fm, String[] title,String sttrSearch) {
        super(fm);

        this.title = title;
        this.sttrSearch = sttrSearch;
    }

    @Override
    public Fragment getItem(int position) {
        if (position != 0){
            // Any position after the first gives a taobao page with the same search text.
            return SearchProduct2Fragment.newInstance(sttrSearch,"","","taobao");
        }
        return SearchProductFragment.newInstance(sttrSearch,"","","jingdong");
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
