/*
 * Connects SetActivity's annotated view fields to the inflated layout and disconnects them again.
 * The constructor looks up each view by id in source, checks its type and assigns it to the
 * matching field on target. unbind nulls those same fields and then drops target, so it can run
 * only once. Each field filled in the constructor has a matching null assignment in unbind.
 */
package com.tallaro.webappmall.uis.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaro.webappmall.R;

public class SetActivity_ViewBinding<T extends SetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: the quoted field name is the text used in the error when the id is
    // missing or the view has a different class.
    target.back = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.layout_ZFB = Utils.findRequiredViewAsType(source, R.id.bindZFB, "field 'layout_ZFB'", LinearLayout.class);
    target.layout_WX = Utils.findRequiredViewAsType(source, R.id.bindwx, "field 'layout_WX'", LinearLayout.class);
    target.layout_PHONE = Utils.findRequiredViewAsType(source, R.id.bindphone, "field 'layout_PHONE'", LinearLayout.class);
    target.layout_MSG = Utils.findRequiredViewAsType(source, R.id.masage, "field 'layout_MSG'", LinearLayout.class);
    target.layout_CLEAR = Utils.findRequiredViewAsType(source, R.id.clearmsg, "field 'layout_CLEAR'", LinearLayout.class);
    target.layout_OUT = Utils.findRequiredViewAsType(source, R.id.tv_outLogin, "field 'layout_OUT'", TextView.class);
    target.zfbid = Utils.findRequiredViewAsType(source, R.id.zfbid, "field 'zfbid'", TextView.class);
    target.wxid = Utils.findRequiredViewAsType(source, R.id.wxid, "field 'wxid'", TextView.class);
    target.phoneid = Utils.findRequiredViewAsType(source, R.id.phoneid, "field 'phoneid'", TextView.class);
    target.setImg = Utils.findRequiredViewAsType(source, R.id.setImg, "field 'setImg'", ImageView.class);
    target.huncun_size = Utils.findRequiredViewAsType(source, R.id.huncun_size, "field 'huncun_size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard makes unbind one-shot, because a second call finds target already null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.layout_ZFB = null;
    target.layout_WX = null;
    target.layout_PHONE = null;
    target.layout_MSG = null;
    target.layout_CLEAR = null;
    target.layout_OUT = null;
    target.zfbid = null;
    target.wxid = null;
    target.phoneid = null;
    target.setImg = null;
    target.huncun_size = null;

    // Clearing target last is what arms the guard above for any later call.
    this.target = null;
  }
}
