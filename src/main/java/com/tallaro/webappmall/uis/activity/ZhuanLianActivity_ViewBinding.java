/*
 * Wires ZhuanLianActivity's five view fields to the views with matching ids under a source view,
 * and clears them again on unbind.
 */
package com.tallaro.webappmall.uis.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaro.webappmall.R;

public class ZhuanLianActivity_ViewBinding<T extends ZhuanLianActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  protected T target;

  @UiThread
  public ZhuanLianActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type; the quoted field name appears in the
    // error when it is missing.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.tvchangeText, "field 'text'", EditText.class);
    target.tvclear = Utils.findRequiredViewAsType(source, R.id.tvClear, "field 'tvclear'", TextView.class);
    target.btnzhuanlian = Utils.findRequiredViewAsType(source, R.id.btnzhuanlian, "field 'btnzhuanlian'", TextView.class);
    target.btntaikouling = Utils.findRequiredViewAsType(source, R.id.btntaokouling, "field 'btntaikouling'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.text = null;
    target.tvclear = null;
    target.btnzhuanlian = null;
    target.btntaikouling = null;

    this.target = null;
  }
}
