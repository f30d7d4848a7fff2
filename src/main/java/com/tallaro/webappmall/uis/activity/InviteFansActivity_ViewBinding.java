/*
 * ButterKnife binding that ButterKnife.bind in InviteFansActivity builds to fill the activity's
 * two view fields; unbind clears them again.
 */
package com.tallaro.webappmall.uis.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaro.webappmall.R;

public class InviteFansActivity_ViewBinding<T extends InviteFansActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InviteFansActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if no view has this id or the view has another type, naming the field in the message.
    target.img_Invite = Utils.findRequiredViewAsType(source, R.id.invite_fans, "field 'img_Invite'", ImageView.class);
    target.btn_invite = Utils.findRequiredViewAsType(source, R.id.btn_invite_fans, "field 'btn_invite'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_Invite = null;
    target.btn_invite = null;

    this.target = null;
  }
}
