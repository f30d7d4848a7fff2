/*
 * Binds four views of VideoDouyinActivity by id to its fields: a tab strip, a pager and two image
 * views. findRequiredViewAsType fails if any id is missing or has another type.
 */
package com.tallaro.webappmall.uis.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaro.webappmall.R;

public class VideoDouyinActivity_ViewBinding<T extends VideoDouyinActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoDouyinActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.ceshiVoice = Utils.findRequiredViewAsType(source, R.id.ceshi_voice, "field 'ceshiVoice'", ImageView.class);
    target.mvback = Utils.findRequiredViewAsType(source, R.id.video_b_back, "field 'mvback'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the target after the fields are cleared makes a second unbind call throw
    // IllegalStateException instead of running twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;
    target.ceshiVoice = null;
    target.mvback = null;

    this.target = null;
  }
}
