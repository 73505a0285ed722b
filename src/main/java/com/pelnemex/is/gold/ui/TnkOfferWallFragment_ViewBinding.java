/*
 * ButterKnife binding for TnkOfferWallFragment: the constructor stores the embed container found
 * by id, and unbind nulls it, throwing IllegalStateException if already cleared.
 */
package com.pelnemex.is.gold.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.is.gold.R;

public class TnkOfferWallFragment_ViewBinding<T extends TnkOfferWallFragment> implements Unbinder {
  protected T target;

  public TnkOfferWallFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mEmbedView = Utils.findRequiredViewAsType(source, R.id.embedView, "field 'mEmbedView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmbedView = null;

    this.target = null;
  }
}
