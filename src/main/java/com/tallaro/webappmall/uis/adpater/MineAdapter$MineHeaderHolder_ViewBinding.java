/*
 * Wires a MineHeaderHolder's eight view fields to views found by id in the holder's root view, and
 * clears them again on unbind. The constructor must run on the UI thread with a view whose layout
 * holds every id, and unbind may be called only once.
 */
package com.tallaro.webappmall.uis.adpater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaro.webappmall.R;

public class MineAdapter$MineHeaderHolder_ViewBinding<T extends MineAdapter.MineHeaderHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MineAdapter$MineHeaderHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given widget type. A missing id or a
    // wrong type fails at once, with the quoted field name in the error text.
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.headerImg, "field 'imgHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.phoneText, "field 'tvPhone'", TextView.class);
    target.tvYue = Utils.findRequiredViewAsType(source, R.id.yueText, "field 'tvYue'", TextView.class);
    target.btnset = Utils.findRequiredViewAsType(source, R.id.btnset, "field 'btnset'", Button.class);
    target.invite = Utils.findRequiredViewAsType(source, R.id.jinvite, "field 'invite'", TextView.class);
    target.tixian = Utils.findRequiredViewAsType(source, R.id.drztianxian, "field 'tixian'", TextView.class);
    target.bindwx = Utils.findRequiredViewAsType(source, R.id.bindwx, "field 'bindwx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgHeader = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvYue = null;
    target.btnset = null;
    target.invite = null;
    target.tixian = null;
    target.bindwx = null;

    this.target = null;
  }
}
