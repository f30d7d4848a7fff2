package com.tallaro.webappmall.uis.adpater;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

/**
 * PagerAdapter whose pages are plain views: a page removed from the pager is kept and handed
 * back to getView as convertView for the next page that is shown.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final ArrayDeque<View> scrap = new ArrayDeque<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, scrap.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        scrap.push(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
