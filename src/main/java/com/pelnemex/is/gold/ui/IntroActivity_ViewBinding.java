/*
 * Binds IntroActivity's base_layout view into mBaseLayout when constructed and clears it in
 * unbind. Because unbind nulls the target reference, a second unbind throws IllegalStateException.
 */
package com.pelnemex.is.gold.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.is.gold.R;

public class IntroActivity_ViewBinding<T extends IntroActivity> implements Unbinder {
  protected T target;

  public IntroActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView fails fast if the inflated layout has no base_layout.
    target.mBaseLayout = Utils.findRequiredView(source, R.id.base_layout, "field 'mBaseLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBaseLayout = null;

    this.target = null;
  }
}
