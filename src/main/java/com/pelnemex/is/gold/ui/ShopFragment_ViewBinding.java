/*
 * ButterKnife binding for ShopFragment: the constructor stores the ad pager field and attaches
 * debouncing listeners to four buttons, all of which call onButtonClick, which tells them apart by
 * id. The button views are held here, not in the fragment, so unbind can detach their listeners.
 * unbind also nulls the pager field and throws IllegalStateException if called again.
 */
package com.pelnemex.is.gold.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.pelnemex.is.gold.R;

public class ShopFragment_ViewBinding<T extends ShopFragment> implements Unbinder {
  protected T target;

  /**
   * Held only by this binding because the fragment has no field for this button.
   */
  private View withdrawal30BtnView;

  private View withdrawal50BtnView;

  private View inviteBtnView;

  private View shopReadyBtnView;

  public ShopFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mAdViewPager = Utils.findRequiredViewAsType(source, R.id.ad_image_view, "field 'mAdViewPager'", LoopRecyclerViewPager.class);
    // Fails here if the id is missing from the layout, with a message naming onButtonClick.
    view = Utils.findRequiredView(source, R.id.withdrawal_30_btn, "method 'onButtonClick'");
    withdrawal30BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdrawal_50_btn, "method 'onButtonClick'");
    withdrawal50BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_btn, "method 'onButtonClick'");
    inviteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_ready_btn, "method 'onButtonClick'");
    shopReadyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAdViewPager = null;

    withdrawal30BtnView.setOnClickListener(null);
    withdrawal30BtnView = null;
    withdrawal50BtnView.setOnClickListener(null);
    withdrawal50BtnView = null;
    inviteBtnView.setOnClickListener(null);
    inviteBtnView = null;
    shopReadyBtnView.setOnClickListener(null);
    shopReadyBtnView = null;

    this.target = null;
  }
}
