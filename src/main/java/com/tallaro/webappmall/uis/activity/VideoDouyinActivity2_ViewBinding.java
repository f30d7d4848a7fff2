/*
 * Binds VideoDouyinActivity2's layout. The constructor finds the required vertical pager by id and
 * stores it in the activity's field.
 */
package com.tallaro.webappmall.uis.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaro.webappmall.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class VideoDouyinActivity2_ViewBinding<T extends VideoDouyinActivity2> implements Unbinder {
  protected T target;

  @UiThread
  public VideoDouyinActivity2_ViewBinding(T target, View source) {
    this.target = target;

    target.douyinViewPage = Utils.findRequiredViewAsType(source, R.id.vp_douyin, "field 'douyinViewPage'", VerticalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind clears the field and the target, so calling it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.douyinViewPage = null;

    this.target = null;
  }
}
