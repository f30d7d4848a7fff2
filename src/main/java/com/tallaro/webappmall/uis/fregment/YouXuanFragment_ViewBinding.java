/*
 * Sets YouXuanFragment's recyclerView and ivTop from the inflated view on construction and clears
 * them on unbind, leaving the binding unusable afterwards.
 */
package com.tallaro.webappmall.uis.fregment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tallaro.webappmall.R;

/**
 * Binds the list and the back-to-top button of YouXuanFragment from the inflated view.
 */
public class YouXuanFragment_ViewBinding<T extends YouXuanFragment> implements Unbinder {
  protected T target;

  @UiThread
  public YouXuanFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookup: a missing id or a view of another type throws here rather than leaving a
    // null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.backtop, "field 'ivTop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind: the first call nulls target, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.ivTop = null;

    this.target = null;
  }
}
