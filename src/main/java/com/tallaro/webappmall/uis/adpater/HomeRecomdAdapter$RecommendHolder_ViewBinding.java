/*
 * Fills the ten view fields of a RecommendHolder from an item view and clears them again. The
 * constructor looks up each id inside the given view and casts it to the field's type, and unbind
 * nulls the same fields so the holder no longer refers to those views. Unbind may run only once
 * per binding object.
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

public class HomeRecomdAdapter$RecommendHolder_ViewBinding<T extends HomeRecomdAdapter.RecommendHolder>
  implements Unbinder
{
  /**
   * Holds the holder being bound until unbind runs; null afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public HomeRecomdAdapter$RecommendHolder_ViewBinding(T target, View view)
  {
    this.target = target;
    // findRequiredViewAsType throws if the id is absent from the view or the view has another
    // type, so the item layout must contain all ten ids with matching widget types.
    target.ivHome = Utils.findRequiredViewAsType(view, R.id.iv_home, "field 'ivHome'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(view, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvPricenow = Utils.findRequiredViewAsType(view, R.id.tv_price_new, "field 'tvPricenow'", TextView.class);
    target.copywenan = Utils.findRequiredViewAsType(view, R.id.tvWenan, "field 'copywenan'", TextView.class);
    target.copyimg = Utils.findRequiredViewAsType(view, R.id.tvImg, "field 'copyimg'", TextView.class);
    target.tuiguang = Utils.findRequiredViewAsType(view, R.id.tv_tuiguang, "field 'tuiguang'", TextView.class);
    target.shengji = Utils.findRequiredViewAsType(view, R.id.shengji, "field 'shengji'", TextView.class);
    target.pingtai = Utils.findRequiredViewAsType(view, R.id.recomend_pingtai, "field 'pingtai'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.ivHome = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvCount = null;
    target.tvPricenow = null;
    target.copywenan = null;
    target.copyimg = null;
    target.tuiguang = null;
    target.shengji = null;
    target.pingtai = null;
    this.target = null;
  }
}
