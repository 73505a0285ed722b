/*
 * Wires the popup's close and ok buttons to the target's onClick when constructed, and takes those
 * listeners off again in unbind. The binding holds the target and both views until unbind clears
 * them, so a second unbind finds target null and throws.
 */
package com.pelnemex.is.gold.view.popup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnemex.is.gold.R;

/**
 * No fields are bound; both buttons just forward their clicks to onClick.
 */
public class WithdrawalPopup_ViewBinding<T extends WithdrawalPopup> implements Unbinder {
  protected T target;

  private View viewOkBtn;

  private View viewCloseBtn;

  public WithdrawalPopup_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    viewCloseBtn = view;
    // Both buttons use DebouncingOnClickListener, so a click that comes right after another is
    // dropped until the posted runnable clears the shared flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onClick'");
    viewOkBtn = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewOkBtn.setOnClickListener(null);
    viewOkBtn = null;

    this.target = null;
  }
}
