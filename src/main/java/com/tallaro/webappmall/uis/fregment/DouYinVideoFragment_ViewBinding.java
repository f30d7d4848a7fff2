/*
 * Connects DouYinVideoFragment's douyinViewPage field to the vp_douyin view found in the given
 * root view, and clears the field again on unbind.
 */
package com.tallaro.webappmall.uis.fregment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaro.webappmall.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class DouYinVideoFragment_ViewBinding<T extends DouYinVideoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DouYinVideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a VerticalViewPager.
    target.douyinViewPage = Utils.findRequiredViewAsType(source, R.id.vp_douyin, "field 'douyinViewPage'", VerticalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.douyinViewPage = null;

    this.target = null;
  }
}
