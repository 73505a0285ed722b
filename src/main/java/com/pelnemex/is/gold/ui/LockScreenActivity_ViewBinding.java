/*
 * Connects LockScreenActivity's annotated fields and click handler to views in an inflated layout.
 * The constructor looks up each required view, stores it in the activity's field, and attaches a
 * debouncing listener to the unlock, setting, run and share views, each of which calls the
 * activity's onClick. unbind nulls those fields and detaches the listeners. Calling unbind a
 * second time throws.
 */
package com.pelnemex.is.gold.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.pelnemex.is.gold.R;

/**
 * T is bounded by LockScreenActivity, so the binding can write its package-private fields
 * directly.
 */
public class LockScreenActivity_ViewBinding<T extends LockScreenActivity> implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the bindings as already released.
   */
  protected T target;

  /**
   * Each of the four click views is kept so that unbind can remove its listener.
   */
  private View viewUnlockBtn;

  private View viewSettingBtn;

  private View viewRunBtn;

  private View viewShareBtn;

  /**
   * Required lookups throw if a view id is missing from source or has the wrong type, so a layout
   * change shows up as soon as the binding is created.
   */
  public LockScreenActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mAdViewpager = Utils.findRequiredViewAsType(source, R.id.vertical_viewpager, "field 'mAdViewpager'", LoopRecyclerViewPager.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text_view, "field 'mTimeTextView'", TextView.class);
    target.mAmPmTextView = Utils.findRequiredViewAsType(source, R.id.am_pm_text_view, "field 'mAmPmTextView'", TextView.class);
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.date_textView, "field 'mDateTextView'", TextView.class);
    target.mLockSwitch = Utils.findRequiredViewAsType(source, R.id.lock_switch, "field 'mLockSwitch'", Switch.class);
    // The setting button is both a field and a click target, so it is looked up once, then cast
    // and stored in both places.
    view = Utils.findRequiredView(source, R.id.setting_btn, "field 'mSettingBtn' and method 'onClick'");
    target.mSettingBtn = Utils.castView(view, R.id.setting_btn, "field 'mSettingBtn'", Button.class);
    viewSettingBtn = view;
    // ButterKnife's debouncing listener drops clicks that come in quick succession, so a double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSettingContentView = Utils.findRequiredView(source, R.id.setting_content_view, "field 'mSettingContentView'");
    target.mPrevView = Utils.findRequiredViewAsType(source, R.id.prev_arrow, "field 'mPrevView'", ImageView.class);
    target.mNextView = Utils.findRequiredViewAsType(source, R.id.next_arrow, "field 'mNextView'", ImageView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentView'", FrameLayout.class);
    target.mCoinBtn = Utils.findRequiredViewAsType(source, R.id.coin_btn, "field 'mCoinBtn'", Button.class);
    target.mSubTitleTextView = Utils.findRequiredViewAsType(source, R.id.sub_title_text_view, "field 'mSubTitleTextView'", TextView.class);
    // The unlock, run and share views are only click targets, with no field in the activity.
    view = Utils.findRequiredView(source, R.id.unlock_btn, "method 'onClick'");
    viewUnlockBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.run_btn, "method 'onClick'");
    viewRunBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onClick'");
    viewShareBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of nulling the fields again or dereferencing the cleared
    // view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAdViewpager = null;
    target.mTimeTextView = null;
    target.mAmPmTextView = null;
    target.mDateTextView = null;
    target.mLockSwitch = null;
    target.mSettingBtn = null;
    target.mSettingContentView = null;
    target.mPrevView = null;
    target.mNextView = null;
    target.mContentView = null;
    target.mCoinBtn = null;
    target.mSubTitleTextView = null;

    // Detaching the listeners stops them from calling back into an activity whose fields are now
    // null.
    viewSettingBtn.setOnClickListener(null);
    viewSettingBtn = null;
    viewUnlockBtn.setOnClickListener(null);
    viewUnlockBtn = null;
    viewRunBtn.setOnClickListener(null);
    viewRunBtn = null;
    viewShareBtn.setOnClickListener(null);
    viewShareBtn = null;
    this.target = null;
  }
}
