/*
 * Copies views from an already inflated source view into DetailActivity's fields. The constructor
 * looks up each id and casts it, and unbind sets the same fields back to null. Construct it once
 * after the content view exists, and call unbind at most once.
 */
package com.tallaro.webappmall.uis.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.tallaro.webappmall.R;
import com.tallaro.webappmall.uis.base.CirclePageIndicator;
import com.tallaro.webappmall.utils.GradientScrollView;

/**
 * Binds the 24 view fields of DetailActivity from its content view. Every lookup is required and
 * throws at once if the id is missing or the view has another type.
 */
public class DetailActivity_ViewBinding<T extends DetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public DetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted description names the field in the exception thrown when the id is missing or the
    // view has another type.
    target.quan = Utils.findRequiredViewAsType(source, R.id.quan, "field 'quan'", TextView.class);
    target.useDate = Utils.findRequiredViewAsType(source, R.id.usedate, "field 'useDate'", TextView.class);
    target.yugu = Utils.findRequiredViewAsType(source, R.id.yugu, "field 'yugu'", TextView.class);
    target.tisheng = Utils.findRequiredViewAsType(source, R.id.tisheng, "field 'tisheng'", TextView.class);
    target.sellNum = Utils.findRequiredViewAsType(source, R.id.sellNum, "field 'sellNum'", TextView.class);
    target.autoViewPager = Utils.findRequiredViewAsType(source, R.id.auto_view_pager, "field 'autoViewPager'", AutoScrollViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", GradientScrollView.class);
    // statusBar uses findRequiredView with no type argument, so it only has to exist and is kept
    // as a plain View.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buyer, "field 'tvBuy'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.oldPrice = Utils.findRequiredViewAsType(source, R.id.oldPrice, "field 'oldPrice'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvGoHome = Utils.findRequiredViewAsType(source, R.id.go_home, "field 'tvGoHome'", TextView.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_colllection, "field 'tvCollect'", TextView.class);
    target.copyText = Utils.findRequiredViewAsType(source, R.id.copyText, "field 'copyText'", TextView.class);
    target.copyImg = Utils.findRequiredViewAsType(source, R.id.copyIng, "field 'copyImg'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.xq_endLayoout = Utils.findRequiredViewAsType(source, R.id.xq_endLayoout, "field 'xq_endLayoout'", LinearLayout.class);
    target.xq_trueendL = Utils.findRequiredViewAsType(source, R.id.xq_trueendL, "field 'xq_trueendL'", RelativeLayout.class);
    target.xiangqing_pingtai = Utils.findRequiredViewAsType(source, R.id.xiangqing_pingtai, "field 'xiangqing_pingtai'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because this.target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each bound field is nulled in the same order it was bound, so the activity keeps no view
    // references after unbind.
    target.quan = null;
    target.useDate = null;
    target.yugu = null;
    target.tisheng = null;
    target.sellNum = null;
    target.autoViewPager = null;
    target.indicator = null;
    target.scrollView = null;
    target.statusBar = null;
    target.toolbar = null;
    target.tvBuy = null;
    target.tvName = null;
    target.tvPrice = null;
    target.oldPrice = null;
    target.tvShare = null;
    target.tvGoHome = null;
    target.tvCollect = null;
    target.copyText = null;
    target.copyImg = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.xq_endLayoout = null;
    target.xq_trueendL = null;
    target.xiangqing_pingtai = null;

    // Clearing this is what makes the guard above trip on a repeated call.
    this.target = null;
  }
}
