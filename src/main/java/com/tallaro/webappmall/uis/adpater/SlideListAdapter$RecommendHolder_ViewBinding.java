/*
 * Binds the ten view fields of a RecommendHolder to views found by id in its item layout, and
 * later clears them. The constructor keeps the holder in target and looks up each view with
 * Utils.findRequiredViewAsType, which fails when an id is absent or the view has another class.
 * unbind nulls every field and then target, so the binding can be cleared only once.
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

public class SlideListAdapter$RecommendHolder_ViewBinding<T extends SlideListAdapter.RecommendHolder> implements Unbinder {
    /**
     * The holder whose package-private fields are written here; it becomes null once unbind has
     * run.
     */
    protected T target;

    @UiThread
    public SlideListAdapter$RecommendHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted string names the field in the error raised when the id is missing or the view
        // is not of the given class.
        target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.tvPricenow = Utils.findRequiredViewAsType(source, R.id.tv_price_new, "field 'tvPricenow'", TextView.class);
        target.copywenan = Utils.findRequiredViewAsType(source, R.id.tvWenan, "field 'copywenan'", TextView.class);
        target.copyimg = Utils.findRequiredViewAsType(source, R.id.tvImg, "field 'copyimg'", TextView.class);
        target.tuiguang = Utils.findRequiredViewAsType(source, R.id.tv_tuiguang, "field 'tuiguang'", TextView.class);
        target.shengji = Utils.findRequiredViewAsType(source, R.id.shengji, "field 'shengji'", TextView.class);
        target.pingtai = Utils.findRequiredViewAsType(source, R.id.recomend_pingtai, "field 'pingtai'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // This null check makes a second unbind throw; @CallSuper requires subclasses that
        // override unbind to call this version.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
