/*
 * Binds MissionPopup's image view and mission text to its fields and routes taps on the image, the
 * close button and the gold button to a single onClick handler, which branches on view id. unbind
 * clears both fields, detaches all three listeners, and throws if the bindings were already
 * cleared.
 */
package com.pelnemex.is.gold.view.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnemex.is.gold.R;

public class MissionPopup_ViewBinding<T extends MissionPopup> implements Unbinder {
  protected T target;

  private View viewImageView;

  private View viewCloseBtn;

  private View viewMissionGoldBtn;

  public MissionPopup_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_view, "field 'mImageView' and method 'onClick'");
    // The image view is both an injected field and a click target, so one lookup feeds both.
    target.mImageView = Utils.castView(view, R.id.image_view, "field 'mImageView'", ImageView.class);
    viewImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A missing or wrongly typed view fails here with the quoted description, not later as a null
    // field.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.mission_text, "field 'mTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mission_gold_btn, "method 'onClick'");
    viewMissionGoldBtn = view;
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

    target.mImageView = null;
    target.mTextView = null;

    // Detaching the listeners keeps stray taps after unbind from reaching a popup whose fields are
    // now null.
    viewImageView.setOnClickListener(null);
    viewImageView = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewMissionGoldBtn.setOnClickListener(null);
    viewMissionGoldBtn = null;

    this.target = null;
  }
}
