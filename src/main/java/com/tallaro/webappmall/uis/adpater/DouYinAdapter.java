/*
 * Shows a caller-owned list of views as ViewPager pages, page i being views.get(i). Pages are
 * attached on instantiateItem and only detached on destroyItem, so the same view objects are
 * reused.
 */
package com.tallaro.webappmall.uis.adpater;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Vertical video pages: one ready-made view per page, in list order.
 */
public class DouYinAdapter extends PagerAdapter {
    private List<View> views;

    public DouYinAdapter(List<View> views) {
        this.views = views;
    }

    public void setViews(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // addView throws IllegalStateException if the view still has a parent, so it is detached
        // from any former parent first.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
