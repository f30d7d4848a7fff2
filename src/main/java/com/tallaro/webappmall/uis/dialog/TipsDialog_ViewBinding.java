/*
 * Connects a TipsDialog to its layout: the constructor finds four TextViews by id in the source
 * view and stores them in the dialog's fields. unbind clears those fields and the stored target,
 * and each binding object can be unbound once.
 */
package com.tallaro.webappmall.uis.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaro.webappmall.R;

public class TipsDialog_ViewBinding<T extends TipsDialog> implements Unbinder {
  protected T target;

  @UiThread
  public TipsDialog_ViewBinding(T target, View source) {
    this.target = target;

    // If a view id is missing or is not a TextView, the lookup fails, and the quoted field name
    // identifies which field it is in the error.
    target.tvTipsTitle = Utils.findRequiredViewAsType(source, R.id.tv_tips_title, "field 'tvTipsTitle'", TextView.class);
    target.tvTipsMessage = Utils.findRequiredViewAsType(source, R.id.tv_tips_message, "field 'tvTipsMessage'", TextView.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", TextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTipsTitle = null;
    target.tvTipsMessage = null;
    target.btnLeft = null;
    target.btnRight = null;

    this.target = null;
  }
}
