/*
 * Fills the five view fields of a MineShouYiHolder (four TextViews and one ImageView) from the
 * holder's view, and nulls them on unbind so the holder stops referencing its views.
 */
package com.tallaro.webappmall.uis.adpater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaro.webappmall.R;

public class MineAdapter$MineShouYiHolder_ViewBinding<T extends MineAdapter.MineShouYiHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MineAdapter$MineShouYiHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the layout lacks the id or the view is not of the requested
    // class, so the layout and these field types must stay in step.
    target.shouyi = Utils.findRequiredViewAsType(source, R.id.tv_shouyi, "field 'shouyi'", TextView.class);
    target.dingdan = Utils.findRequiredViewAsType(source, R.id.tv_dingdan, "field 'dingdan'", TextView.class);
    target.fensi = Utils.findRequiredViewAsType(source, R.id.tv_fensi, "field 'fensi'", TextView.class);
    target.yaoqing = Utils.findRequiredViewAsType(source, R.id.tv_yaoqing, "field 'yaoqing'", TextView.class);
    target.guanzhuImg = Utils.findRequiredViewAsType(source, R.id.self_guanzhu, "field 'guanzhuImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shouyi = null;
    target.dingdan = null;
    target.fensi = null;
    target.yaoqing = null;
    target.guanzhuImg = null;

    // Clearing target last means any later unbind fails the null check above.
    this.target = null;
  }
}
