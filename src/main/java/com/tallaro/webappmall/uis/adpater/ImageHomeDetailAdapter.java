/*
 * Pages through a list of image URLs, one full-size ImageView per page, with no tap handling. In
 * looping mode it reports Integer.MAX_VALUE pages and folds each page back onto the list with a
 * modulo, e.g. with four images page 9 shows index 1. Views are recycled, and each view's holder
 * is kept under the app_name tag key.
 */
package com.tallaro.webappmall.uis.adpater;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.trinea.android.common.util.ListUtils;

import com.tallaro.webappmall.R;
import com.tallaro.webappmall.utils.GlideUtil;

import java.util.List;

/**
 * “自动”支持无限循环轮播的pageAdapter
 *
 */
public class ImageHomeDetailAdapter extends RecyclingPagerAdapter {

    private Context context;
    private Activity activity;
    private List<String> imgList;
    private boolean isInfiniteLoop;
    /**
     * Cached in the constructor for the modulo, while getCount reads the list size live.
     */
    private int size;

    public ImageHomeDetailAdapter(Context context, Activity activity, List<String> imgList) {
        this.context = context;
        this.activity = activity;
        this.imgList = imgList;
        this.size = ListUtils.getSize(imgList);
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // 如果支持无限循环，则返回int型的极大数，否则返回图片数量
        return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(imgList);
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
            view.setTag(R.string.app_name, viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag(R.string.app_name);
        }
        viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Each entry is loaded as a complete URL, with no host prefix added.
        GlideUtil.load(activity, imgList.get(getPosition(position)), viewHolder.imageView);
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
    public ImageHomeDetailAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        // Returns this so the setting can be chained onto construction.
        return this;
    }
}
