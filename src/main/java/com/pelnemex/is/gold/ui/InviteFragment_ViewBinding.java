/*
 * View binder for InviteFragment. The constructor looks up nine TextViews into the fragment's
 * fields and attaches debouncing click listeners to eight views, all calling onClickButton. unbind
 * nulls the fragment's fields, detaches every listener, drops its own references and finally nulls
 * target, so a second call throws IllegalStateException. Every lookup is required, so it must run
 * on the inflated fragment_invite layout.
 */
package com.pelnemex.is.gold.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnemex.is.gold.R;

public class InviteFragment_ViewBinding<T extends InviteFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  protected T target;

  /**
   * These view fields exist only so unbind can remove the click listeners it attached.
   */
  private View personalUrlView;

  private View urlCopyBtnView;

  private View knowHowBtnView;

  private View inviteGoldBtnView;

  private View kakaoBtnView;

  private View kastoryBtnView;

  private View bandBtnView;

  private View facebookBtnView;

  public InviteFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Temporary reused for each clickable-view lookup.
    View view;
    target.mMyCodeView = Utils.findRequiredViewAsType(source, R.id.user_id_text_view, "field 'mMyCodeView'", TextView.class);
    // personal_url is both a bound field and a click target, so it is found once untyped and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.personal_url, "field 'mPrivateUrlView' and method 'onClickButton'");
    target.mPrivateUrlView = Utils.castView(view, R.id.personal_url, "field 'mPrivateUrlView'", TextView.class);
    personalUrlView = view;
    // ButterKnife's DebouncingOnClickListener suppresses back-to-back repeat clicks before calling
    // onClickButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    target.mInviteGoldView = Utils.findRequiredViewAsType(source, R.id.invite_gold_notice, "field 'mInviteGoldView'", TextView.class);
    target.mMyGoldView = Utils.findRequiredViewAsType(source, R.id.my_current_gold, "field 'mMyGoldView'", TextView.class);
    target.mInviteNumView = Utils.findRequiredViewAsType(source, R.id.invite_num_text, "field 'mInviteNumView'", TextView.class);
    target.mKatalkGold = Utils.findRequiredViewAsType(source, R.id.katalk_invite_gold, "field 'mKatalkGold'", TextView.class);
    target.mKastoryGold = Utils.findRequiredViewAsType(source, R.id.kastory_invite_gold, "field 'mKastoryGold'", TextView.class);
    target.mBandGold = Utils.findRequiredViewAsType(source, R.id.band_invite_gold, "field 'mBandGold'", TextView.class);
    target.mFacebookGold = Utils.findRequiredViewAsType(source, R.id.facebook_invite_gold, "field 'mFacebookGold'", TextView.class);
    // Views used only for clicks are kept in this binder, not on the fragment.
    view = Utils.findRequiredView(source, R.id.know_how_btn, "method 'onClickButton'");
    knowHowBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_gold_btn, "method 'onClickButton'");
    inviteGoldBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.url_copy_btn, "method 'onClickButton'");
    urlCopyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kakao_btn, "method 'onClickButton'");
    kakaoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kastory_btn, "method 'onClickButton'");
    kastoryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.band_btn, "method 'onClickButton'");
    bandBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook_btn, "method 'onClickButton'");
    facebookBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButton(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails because the first unbind set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyCodeView = null;
    target.mPrivateUrlView = null;
    target.mInviteGoldView = null;
    target.mMyGoldView = null;
    target.mInviteNumView = null;
    target.mKatalkGold = null;
    target.mKastoryGold = null;
    target.mBandGold = null;
    target.mFacebookGold = null;

    // Clearing listeners stops views that outlive unbind from calling back into the fragment.
    personalUrlView.setOnClickListener(null);
    personalUrlView = null;
    knowHowBtnView.setOnClickListener(null);
    knowHowBtnView = null;
    inviteGoldBtnView.setOnClickListener(null);
    inviteGoldBtnView = null;
    urlCopyBtnView.setOnClickListener(null);
    urlCopyBtnView = null;
    kakaoBtnView.setOnClickListener(null);
    kakaoBtnView = null;
    kastoryBtnView.setOnClickListener(null);
    kastoryBtnView = null;
    bandBtnView.setOnClickListener(null);
    bandBtnView = null;
    facebookBtnView.setOnClickListener(null);
    facebookBtnView = null;

    this.target = null;
  }
}
