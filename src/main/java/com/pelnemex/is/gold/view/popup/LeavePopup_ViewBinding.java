/*
 * Connects a LeavePopup to its inflated layout. It looks up the reason list and the leave button
 * by id, stores them in the popup's fields, and routes taps on the leave and close buttons to
 * onOkButtonClick and onClick. unbind reverses this by clearing the fields and listeners, and it
 * may run only once.
 */
package com.pelnemex.is.gold.view.popup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnemex.is.gold.R;

public class LeavePopup_ViewBinding<T extends LeavePopup> implements Unbinder {
  protected T target;

  private View viewLeaveBtn;

  private View viewCloseBtn;

  public LeavePopup_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has another type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.reason_list, "field 'mListView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.leave_btn, "field 'mLeaveButton' and method 'onOkButtonClick'");
    target.mLeaveButton = Utils.castView(view, R.id.leave_btn, "field 'mLeaveButton'", Button.class);
    viewLeaveBtn = view;
    // DebouncingOnClickListener drops extra taps that arrive before the first has been handled,
    // which adds to the button-disable guard against double submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    viewCloseBtn = view;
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
    // target is nulled at the end of unbind, so this check makes unbind one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mLeaveButton = null;

    // Listeners are detached before the references are dropped, so these views no longer call back
    // into the popup.
    viewLeaveBtn.setOnClickListener(null);
    viewLeaveBtn = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;

    this.target = null;
  }
}
