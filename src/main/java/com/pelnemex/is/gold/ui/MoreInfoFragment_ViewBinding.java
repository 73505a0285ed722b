/*
 * Connects MoreInfoFragment's fields and click handling to its layout. The constructor looks up
 * each view by id, stores the five bound views in the fragment's fields, and gives twelve menu
 * buttons a debouncing listener that forwards to the fragment's onClick. Those button views are
 * also kept here so that unbind can remove their listeners. unbind clears the fragment's fields,
 * removes every listener and drops the target, and a second call throws IllegalStateException.
 */
package com.pelnemex.is.gold.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.pelnemex.is.gold.R;

/**
 * Typed on T extends MoreInfoFragment, so an instance of any subclass can be bound.
 */
public class MoreInfoFragment_ViewBinding<T extends MoreInfoFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  protected T target;

  /**
   * These button views are held only so that unbind can remove their click listeners.
   */
  private View lockBtnView;

  private View noticeBtnView;

  private View alarmBtnView;

  private View inputCodeBtnView;

  private View helpBtnView;

  private View privateBtnView;

  private View agreementBtnView;

  private View questionBtnView;

  private View leaveBtnView;

  private View recentBtnView;

  private View storeBtnView;

  private View moreBtnView;

  public MoreInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is not in source, so every id
    // here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.menu_lock_btn, "field 'mLockBtn' and method 'onClick'");
    target.mLockBtn = view;
    lockBtnView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Checks the view's type here, so a view of another class at this id fails during binding
    // rather than later.
    target.mAdViewPager = Utils.findRequiredViewAsType(source, R.id.ad_image_view, "field 'mAdViewPager'", LoopRecyclerViewPager.class);
    view = Utils.findRequiredView(source, R.id.menu_notice_btn, "field 'mMenuNoticeBtn' and method 'onClick'");
    target.mMenuNoticeBtn = view;
    noticeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_alarm_btn, "field 'mAlarmBtn' and method 'onClick'");
    target.mAlarmBtn = view;
    alarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Gets no click listener; the panel is only assigned to a field.
    target.mHideMenuLayout = Utils.findRequiredView(source, R.id.hideMenuLayout, "field 'mHideMenuLayout'");
    // From here on the buttons only route clicks and have no field in the fragment.
    view = Utils.findRequiredView(source, R.id.menu_input_code_btn, "method 'onClick'");
    inputCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_help_btn, "method 'onClick'");
    helpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_private_btn, "method 'onClick'");
    privateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_agreement_btn, "method 'onClick'");
    agreementBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_question_btn, "method 'onClick'");
    questionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_leave_btn, "method 'onClick'");
    leaveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_recent_btn, "method 'onClick'");
    recentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_store_btn, "method 'onClick'");
    storeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_more_btn, "method 'onClick'");
    moreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second unbind on a binding that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment's bound fields are null, so fragment code that uses them must not
    // run once the view is unbound.
    target.mLockBtn = null;
    target.mAdViewPager = null;
    target.mMenuNoticeBtn = null;
    target.mAlarmBtn = null;
    target.mHideMenuLayout = null;

    // Removing the listeners stops the views from keeping a reference to the fragment through the
    // anonymous listeners.
    lockBtnView.setOnClickListener(null);
    lockBtnView = null;
    noticeBtnView.setOnClickListener(null);
    noticeBtnView = null;
    alarmBtnView.setOnClickListener(null);
    alarmBtnView = null;
    inputCodeBtnView.setOnClickListener(null);
    inputCodeBtnView = null;
    helpBtnView.setOnClickListener(null);
    helpBtnView = null;
    privateBtnView.setOnClickListener(null);
    privateBtnView = null;
    agreementBtnView.setOnClickListener(null);
    agreementBtnView = null;
    questionBtnView.setOnClickListener(null);
    questionBtnView = null;
    leaveBtnView.setOnClickListener(null);
    leaveBtnView = null;
    recentBtnView.setOnClickListener(null);
    recentBtnView = null;
    storeBtnView.setOnClickListener(null);
    storeBtnView = null;
    moreBtnView.setOnClickListener(null);
    moreBtnView = null;

    // Cleared last, so the null check at the top throws on any later call.
    this.target = null;
  }
}
