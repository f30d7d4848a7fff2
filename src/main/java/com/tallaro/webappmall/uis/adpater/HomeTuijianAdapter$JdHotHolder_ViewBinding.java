/*
 * Generated ButterKnife binding for the recommendation row holder. The constructor looks up each
 * of the seven views by id in the inflated row and writes it into the holder's package-private
 * fields. unbind clears them again, so it can succeed only once per binding.
 */
package com.tallaro.webappmall.uis.adpater;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaro.webappmall.R;
import com.tallaro.webappmall.uis.redefineView.OvalImageView;

public class HomeTuijianAdapter$JdHotHolder_ViewBinding<T extends HomeTuijianAdapter.JdHotHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeTuijianAdapter$JdHotHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name goes into that error message.
    target.jdHHome = Utils.findRequiredViewAsType(source, R.id.jdHotImg, "field 'jdHHome'", OvalImageView.class);
    target.jdHTitle = Utils.findRequiredViewAsType(source, R.id.jdHot_title, "field 'jdHTitle'", TextView.class);
    target.jdHPrice = Utils.findRequiredViewAsType(source, R.id.jdHot_price, "field 'jdHPrice'", TextView.class);
    target.jdHPrice_old = Utils.findRequiredViewAsType(source, R.id.jdHot_price_old, "field 'jdHPrice_old'", TextView.class);
    target.jdHPingtai = Utils.findRequiredViewAsType(source, R.id.tv_tuijian_pingtai, "field 'jdHPingtai'", TextView.class);
    target.jdHQuan = Utils.findRequiredViewAsType(source, R.id.tv_tuijian_quan, "field 'jdHQuan'", TextView.class);
    target.jdHTuiguan = Utils.findRequiredViewAsType(source, R.id.jdHot_count, "field 'jdHTuiguan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one nulled target; subclasses that override
    // unbind must call this one, as @CallSuper requires.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.jdHHome = null;
    target.jdHTitle = null;
    target.jdHPrice = null;
    target.jdHPrice_old = null;
    target.jdHPingtai = null;
    target.jdHQuan = null;
    target.jdHTuiguan = null;

    this.target = null;
  }
}
