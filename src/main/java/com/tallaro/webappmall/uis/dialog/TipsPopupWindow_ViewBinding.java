/*
 * Connects a TipsPopupWindow's title and message TextViews to its fields by id. unbind nulls both
 * fields and the target, so it may run only once per binding.
 */
package com.tallaro.webappmall.uis.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaro.webappmall.R;

public class TipsPopupWindow_ViewBinding<T extends TipsPopupWindow> implements Unbinder {
  protected T target;

  @UiThread
  public TipsPopupWindow_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTipsTitle = Utils.findRequiredViewAsType(source, R.id.tv_tips_title, "field 'tvTipsTitle'", TextView.class);
    target.tvTipsMessage = Utils.findRequiredViewAsType(source, R.id.tv_tips_message, "field 'tvTipsMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTipsTitle = null;
    target.tvTipsMessage = null;

    this.target = null;
  }
}
