/*
 * Wires ZhuanShouKfActivity's four view fields, including kefuBg, to the views with matching ids
 * under a source view, and nulls them on unbind.
 */
package com.tallaro.webappmall.uis.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaro.webappmall.R;

public class ZhuanShouKfActivity_ViewBinding<T extends ZhuanShouKfActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ZhuanShouKfActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a wrong view type fails here, and the error names
    // the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.kefuBg = Utils.findRequiredViewAsType(source, R.id.kefuBg, "field 'kefuBg'", ImageView.class);
    target.tv_btn_kefuwx = Utils.findRequiredViewAsType(source, R.id.tv_btn_kefuwx, "field 'tv_btn_kefuwx'", TextView.class);
    target.tv_kefuwx = Utils.findRequiredViewAsType(source, R.id.tv_kefuwx, "field 'tv_kefuwx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.kefuBg = null;
    target.tv_btn_kefuwx = null;
    target.tv_kefuwx = null;

    this.target = null;
  }
}
