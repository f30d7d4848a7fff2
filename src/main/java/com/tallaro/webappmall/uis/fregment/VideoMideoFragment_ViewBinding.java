/*
 * Binds three views found by id in the source view into fields of the given fragment. Each lookup
 * throws if the id is missing or the view has another type. unbind nulls those fields and drops
 * the target.
 */
package com.tallaro.webappmall.uis.fregment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaro.webappmall.R;
import com.tallaro.webappmall.uis.widget.MyVideoPlayer;

public class VideoMideoFragment_ViewBinding<T extends VideoMideoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VideoMideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.txvVideo = Utils.findRequiredViewAsType(source, R.id.txv_video, "field 'txvVideo'", MyVideoPlayer.class);
    target.rlBackRight = Utils.findRequiredViewAsType(source, R.id.rl_back_right, "field 'rlBackRight'", RelativeLayout.class);
    target.dlBackPlay = Utils.findRequiredViewAsType(source, R.id.dl_back_play, "field 'dlBackPlay'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or an unbind after clearing, reaches this check and throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txvVideo = null;
    target.rlBackRight = null;
    target.dlBackPlay = null;

    this.target = null;
  }
}
