/*
 * Binds RegisterActivity's six view fields to the views with matching ids inside a source view and
 * clears them again. The constructor looks up each id with findRequiredViewAsType, which fails
 * when the view is missing or of another type, and writes the result straight into the activity's
 * package-private fields. unbind nulls those fields and then the target.
 */
package com.tallaro.webappmall.uis.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaro.webappmall.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.shouji = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'shouji'", EditText.class);
    target.invite = Utils.findRequiredViewAsType(source, R.id.invit, "field 'invite'", EditText.class);
    target.vcode = Utils.findRequiredViewAsType(source, R.id.VCode, "field 'vcode'", EditText.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.register_click, "field 'register'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.reg_back, "field 'back'", TextView.class);
    target.getCode = Utils.findRequiredViewAsType(source, R.id.getCode, "field 'getCode'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end of unbind, this check makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shouji = null;
    target.invite = null;
    target.vcode = null;
    target.register = null;
    target.back = null;
    target.getCode = null;

    this.target = null;
  }
}
