/*
 * Binds the seven LinearLayout rows of a MineToolsHolder to views in its layout and clears them on
 * unbind. MineAdapter attaches click handlers to these rows right after binding, so each one must
 * be non-null by then.
 */
package com.tallaro.webappmall.uis.adpater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaro.webappmall.R;

public class MineAdapter$MineToolsHolder_ViewBinding<T extends MineAdapter.MineToolsHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MineAdapter$MineToolsHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Field names and view ids differ in these lines, so renaming either side means updating both
    // the BindView annotation in MineAdapter and this line. The quoted name only feeds the error
    // message when a view is missing or is not a LinearLayout.
    target.collection = Utils.findRequiredViewAsType(source, R.id.tcToolname, "field 'collection'", LinearLayout.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.tvchangjianwenti, "field 'question'", LinearLayout.class);
    target.kefu = Utils.findRequiredViewAsType(source, R.id.tvzhuanshukefu, "field 'kefu'", LinearLayout.class);
    target.news = Utils.findRequiredViewAsType(source, R.id.tvguangfang, "field 'news'", LinearLayout.class);
    target.zhinan = Utils.findRequiredViewAsType(source, R.id.tvxinshou, "field 'zhinan'", LinearLayout.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.tvshangwu, "field 'company'", LinearLayout.class);
    target.aboutUs = Utils.findRequiredViewAsType(source, R.id.tvAboutUs, "field 'aboutUs'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.collection = null;
    target.question = null;
    target.kefu = null;
    target.news = null;
    target.zhinan = null;
    target.company = null;
    target.aboutUs = null;

    this.target = null;
  }
}
