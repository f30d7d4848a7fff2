/*
 * Assigns DingDanTabFragment's tabLayout and viewPager from the given view when constructed, and
 * sets both back to null on unbind, which can happen only once.
 */
package com.tallaro.webappmall.uis.fregment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaro.webappmall.R;

/**
 * Binds the status tabs and their pager of DingDanTabFragment from the inflated view.
 */
public class DingDanTabFragment_ViewBinding<T extends DingDanTabFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DingDanTabFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or has the wrong view type, so a mismatched layout
    // fails immediately.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so repeating it throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
