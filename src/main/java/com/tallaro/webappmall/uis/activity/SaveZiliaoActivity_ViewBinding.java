/*
 * Binds SaveZiliaoActivity's five view fields (the submit button, three entries and the toolbar)
 * to views with matching ids in a source view, and clears them on unbind. Each lookup goes through
 * findRequiredViewAsType, which fails if the id is missing or the view has another type. unbind
 * nulls every field and the target.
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

public class SaveZiliaoActivity_ViewBinding<T extends SaveZiliaoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SaveZiliaoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tx_btn = Utils.findRequiredViewAsType(source, R.id.tx_btn, "field 'tx_btn'", TextView.class);
    target.tx_card = Utils.findRequiredViewAsType(source, R.id.tx_card, "field 'tx_card'", EditText.class);
    target.tx_realNmae = Utils.findRequiredViewAsType(source, R.id.tx_realNmae, "field 'tx_realNmae'", EditText.class);
    target.tx_zfb = Utils.findRequiredViewAsType(source, R.id.tx_zfb, "field 'tx_zfb'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled as the last step of unbind, so a repeated call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tx_btn = null;
    target.tx_card = null;
    target.tx_realNmae = null;
    target.tx_zfb = null;
    target.toolbar = null;

    this.target = null;
  }
}
