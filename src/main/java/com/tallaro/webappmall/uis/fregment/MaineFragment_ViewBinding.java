/*
 * Binds the nine view fields of MaineFragment to views looked up by id in the inflated layout, and
 * unbind sets the same fields back to null. The constructor does all the lookups, and unbind may
 * be called only once per binding.
 */
package com.tallaro.webappmall.uis.fregment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tallaro.webappmall.R;

/**
 * Holds the fragment only between construction and unbind; the target reference doubles as the
 * marker for whether unbinding has already happened.
 */
public class MaineFragment_ViewBinding<T extends MaineFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MaineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type; the quoted field name is used in the failure
    // message when the id is missing or the type does not match.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    target.guanzhupic = Utils.findRequiredViewAsType(source, R.id.guanzhupic, "field 'guanzhupic'", ImageView.class);
    target.guanzhukeeppic = Utils.findRequiredViewAsType(source, R.id.guanzhukeeppic, "field 'guanzhukeeppic'", TextView.class);
    target.guanzhu_relative_bg = Utils.findRequiredViewAsType(source, R.id.guanzhu_relative_bg, "field 'guanzhu_relative_bg'", RelativeLayout.class);
    target.bkqun_relative_bg = Utils.findRequiredViewAsType(source, R.id.bkqun_relative_bg, "field 'bkqun_relative_bg'", RelativeLayout.class);
    target.fabBtn = Utils.findRequiredViewAsType(source, R.id.fabBtn, "field 'fabBtn'", ImageView.class);
    target.wxqun = Utils.findRequiredViewAsType(source, R.id.wxqun, "field 'wxqun'", LinearLayout.class);
    // The layout id wxquanquxiao is bound to the differently spelled field wxqunquxiao.
    target.wxqunquxiao = Utils.findRequiredViewAsType(source, R.id.wxquanquxiao, "field 'wxqunquxiao'", ImageView.class);
    target.tv_wcbkqun = Utils.findRequiredViewAsType(source, R.id.weixinbkq, "field 'tv_wcbkqun'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.guanzhupic = null;
    target.guanzhukeeppic = null;
    target.guanzhu_relative_bg = null;
    target.bkqun_relative_bg = null;
    target.fabBtn = null;
    target.wxqun = null;
    target.wxqunquxiao = null;
    target.tv_wcbkqun = null;

    // Clearing target drops the reference to the fragment and arms the check above against a
    // repeat call.
    this.target = null;
  }
}
