/*
 * Connects ShareActivity's annotated view fields to the inflated layout and disconnects them
 * again. The constructor finds each view by id in source, checks its type and assigns it to
 * target. unbind nulls the same fields and then target, so a second unbind throws. The fields are
 * null until binding runs in onCreate, which must follow setContentView.
 */
package com.tallaro.webappmall.uis.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaro.webappmall.R;

public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShareActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.share_img = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'share_img'", ImageView.class);
    target.share_img_cancel = Utils.findRequiredViewAsType(source, R.id.img_share_cancal, "field 'share_img_cancel'", ImageView.class);
    target.tv_bendi = Utils.findRequiredViewAsType(source, R.id.tv_share_bendi, "field 'tv_bendi'", TextView.class);
    target.tv_circle = Utils.findRequiredViewAsType(source, R.id.tv_share_cricl, "field 'tv_circle'", TextView.class);
    target.tv_friend = Utils.findRequiredViewAsType(source, R.id.tv_share_friends, "field 'tv_friend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard rejects a second unbind, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.share_img = null;
    target.share_img_cancel = null;
    target.tv_bendi = null;
    target.tv_circle = null;
    target.tv_friend = null;

    this.target = null;
  }
}
