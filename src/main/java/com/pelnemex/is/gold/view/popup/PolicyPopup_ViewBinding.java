/*
 * Attaches a debounced click listener to PolicyPopup's close button that calls its onClick. unbind
 * removes the listener and forgets the popup, and it throws if called again.
 */
package com.pelnemex.is.gold.view.popup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnemex.is.gold.R;

public class PolicyPopup_ViewBinding<T extends PolicyPopup> implements Unbinder {
  protected T target;

  private View viewCloseBtn;

  public PolicyPopup_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the layout has no close_btn.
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
    // target becomes null at the end of unbind, so this guard makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;

    this.target = null;
  }
}
