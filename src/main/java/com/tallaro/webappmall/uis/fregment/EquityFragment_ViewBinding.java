/*
 * Connects EquityFragment's annotated fields to views in an inflated layout and releases them
 * again. The constructor looks up each id in the given root view and assigns the result to the
 * matching field, and unbind sets every one of those fields back to null. The target is held until
 * unbind, which may run only once.
 */
package com.tallaro.webappmall.uis.fregment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallaro.webappmall.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class EquityFragment_ViewBinding<T extends EquityFragment> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread; source is the root view inflated from fragment_equity, and every
   * listed id has to be present in it.
   */
  @UiThread
  public EquityFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType raises an exception naming the quoted field when the id is absent or
    // the view is not of the given class, instead of leaving the field null.
    target.equity_headerImg = Utils.findRequiredViewAsType(source, R.id.equity_headerImg, "field 'equity_headerImg'", RoundedImageView.class);
    target.header_name = Utils.findRequiredViewAsType(source, R.id.header_name, "field 'header_name'", TextView.class);
    target.header_leavel = Utils.findRequiredViewAsType(source, R.id.header_leavel, "field 'header_leavel'", TextView.class);
    target.header_inviteCode = Utils.findRequiredViewAsType(source, R.id.header_inviteCode, "field 'header_inviteCode'", TextView.class);
    target.card1_title = Utils.findRequiredViewAsType(source, R.id.card1_title, "field 'card1_title'", TextView.class);
    target.card1_content = Utils.findRequiredViewAsType(source, R.id.card1_content, "field 'card1_content'", TextView.class);
    target.card1_power = Utils.findRequiredViewAsType(source, R.id.card1_power, "field 'card1_power'", TextView.class);
    target.card1_became = Utils.findRequiredViewAsType(source, R.id.card1_became, "field 'card1_became'", TextView.class);
    target.card2_aquired = Utils.findRequiredViewAsType(source, R.id.card2_aquired, "field 'card2_aquired'", TextView.class);
    target.card2_content = Utils.findRequiredViewAsType(source, R.id.card2_content, "field 'card2_content'", TextView.class);
    target.star1 = Utils.findRequiredViewAsType(source, R.id.star1, "field 'star1'", ImageView.class);
    target.star2 = Utils.findRequiredViewAsType(source, R.id.star2, "field 'star2'", ImageView.class);
    target.star3 = Utils.findRequiredViewAsType(source, R.id.star3, "field 'star3'", ImageView.class);
    target.star4 = Utils.findRequiredViewAsType(source, R.id.star4, "field 'star4'", ImageView.class);
    target.star5 = Utils.findRequiredViewAsType(source, R.id.star5, "field 'star5'", ImageView.class);
    target.card1 = Utils.findRequiredViewAsType(source, R.id.card1, "field 'card1'", CardView.class);
    target.card2 = Utils.findRequiredViewAsType(source, R.id.card2, "field 'card2'", CardView.class);
    // The layout id card1_btnInvite feeds the field btn_inviteFans, so the two names do not have
    // to match.
    target.btn_inviteFans = Utils.findRequiredViewAsType(source, R.id.card1_btnInvite, "field 'btn_inviteFans'", ImageButton.class);
    target.quany_kefu = Utils.findRequiredViewAsType(source, R.id.quany_kefu, "field 'quany_kefu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means the bindings were already released, so a second unbind throws rather
    // than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment outlive its view without holding references to views
    // that were destroyed.
    target.equity_headerImg = null;
    target.header_name = null;
    target.header_leavel = null;
    target.header_inviteCode = null;
    target.card1_title = null;
    target.card1_content = null;
    target.card1_power = null;
    target.card1_became = null;
    target.card2_aquired = null;
    target.card2_content = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
    target.card1 = null;
    target.card2 = null;
    target.btn_inviteFans = null;
    target.quany_kefu = null;

    // Dropping the target last is what makes a later unbind call fail the check above.
    this.target = null;
  }
}
