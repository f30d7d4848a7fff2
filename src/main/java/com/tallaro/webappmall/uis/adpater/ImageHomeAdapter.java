/*
 * Pages through rotation-chart banners, one full-size ImageView per page, and sends a tap to one
 * of two screens depending on the banner's URL field. When infinite looping is on, the pager sees
 * Integer.MAX_VALUE pages and getPosition folds each page back onto the list with a modulo.
 * Otherwise the page count is the list size. Page views are recycled through
 * RecyclingPagerAdapter, and each view's holder is kept under a tag key.
 */
package com.tallaro.webappmall.uis.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.trinea.android.common.util.ListUtils;

import com.tallaro.webappmall.R;
import com.tallaro.webappmall.uis.activity.BaopinActivity;
import com.tallaro.webappmall.uis.activity.LunboActiveActivity;
import com.tallaro.webappmall.uis.base.model.HomeTop;
import com.tallaro.webappmall.utils.GlideUtil;

import java.util.List;

/**
 * “自动”支持无限循环轮播的pageAdapter
 *
 */
public class ImageHomeAdapter extends RecyclingPagerAdapter {

    private Context context;
    private Activity activity;
    private List<HomeTop.DataBean.RotationChartListBean> list;
    private boolean isInfiniteLoop;
    /**
     * The item count is taken once in the constructor and used only as the modulo in getPosition.
     */
    private int size;

    public ImageHomeAdapter(Context context, Activity activity, List<HomeTop.DataBean.RotationChartListBean> list) {
        this.context = context;
        this.activity = activity;
        this.list = list;
        this.size = ListUtils.getSize(list);
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // 如果支持无限循环，则返回int型的极大数，否则返回图片数量
        return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(list);
    }

    /**
     * get the real position when you call the function
     */
    private int getPosition(int position) {
        // 重新计算ViewPager的位置
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = new ImageView(context);
            viewHolder.imageView = (ImageView) view;
            // A tag key must be a resource id, so the app_name string id serves as the key for the
            // holder.
            view.setTag(R.string.app_name, viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag(R.string.app_name);
        }
        viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // getPosition maps a looping page back to a list index, e.g. with three banners page 7
        // shows item 7 % 3 = 1; the chart image field is a path appended to the fixed host.
        String imageUrl = "https://mall.example" + list.get(getPosition(position)).getRotationChartImage();
        GlideUtil.load(activity, imageUrl, viewHolder.imageView);

        // The listener is set again on each getView, so a recycled view acts for the page it now
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A URL value of exactly "1" opens BaopinActivity with no extras; any other value
                // is passed on as the string extra active.
                if (list.get(getPosition(position)).getRotationChartUrl().equals("1")) {
                    goToActivity(BaopinActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("active", list.get(getPosition(position)).getRotationChartUrl());
                    goToActivityWithPrams(LunboActiveActivity.class, bundle);
                }
            }
        });
        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public ImageHomeAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        // Returns this so the setting can be chained onto the constructor.
        return this;
    }

    private void goToActivity(Class cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }

    private void goToActivityWithPrams(Class cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
