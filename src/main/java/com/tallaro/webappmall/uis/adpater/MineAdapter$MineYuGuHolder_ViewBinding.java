/*
 * Binds the five TextViews of a MineYuGuHolder, which MineAdapter fills from the first five
 * entries of the ygsy list, then releases them on unbind.
 */
package com.tallaro.webappmall.uis.adpater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaro.webappmall.R;

public class MineAdapter$MineYuGuHolder_ViewBinding<T extends MineAdapter.MineYuGuHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MineAdapter$MineYuGuHolder_ViewBinding(T target, View source) {
    this.target = target;

    // MineAdapter writes list indexes 0 to 4 into these fields in this same order, tvYuguMoney
    // first and lastmouthm last. A missing id throws here, when the holder is created, not later
    // when the row is bound.
    target.tvYuguMoney = Utils.findRequiredViewAsType(source, R.id.tvYuguMoney, "field 'tvYuguMoney'", TextView.class);
    target.tadaym = Utils.findRequiredViewAsType(source, R.id.tadaym, "field 'tadaym'", TextView.class);
    target.lastdaym = Utils.findRequiredViewAsType(source, R.id.lastdaym, "field 'lastdaym'", TextView.class);
    target.mouthm = Utils.findRequiredViewAsType(source, R.id.mouthm, "field 'mouthm'", TextView.class);
    target.lastmouthm = Utils.findRequiredViewAsType(source, R.id.lastmouthm, "field 'lastmouthm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only the first unbind passes this check, because the last line of this method clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvYuguMoney = null;
    target.tadaym = null;
    target.lastdaym = null;
    target.mouthm = null;
    target.lastmouthm = null;

    this.target = null;
  }
}
