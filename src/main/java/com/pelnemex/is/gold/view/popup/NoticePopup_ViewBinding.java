/*
 * Fills NoticePopup's notice text and close-button fields from the layout and sends taps on close
 * and OK to its onClick. unbind clears those two fields and both listeners, and a second call
 * throws.
 */
package com.pelnemex.is.gold.view.popup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnemex.is.gold.R;

public class NoticePopup_ViewBinding<T extends NoticePopup> implements Unbinder {
  protected T target;

  private View viewOkBtn;

  private View viewCloseBtn;

  public NoticePopup_ViewBinding(T target, View source) {
    this.target = target;

    target.mNoticeTextView = Utils.findRequiredViewAsType(source, R.id.notice_text_view, "field 'mNoticeTextView'", TextView.class);
    View view;
    // close_btn is looked up once and used both as the mCloseBtn field and as a click target, so
    // hideCloseBtn hides the same view that dismisses.
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onClick'");
    target.mCloseBtn = view;
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ok_btn gets no field; the popup sees it only through the view passed to onClick.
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

    target.mNoticeTextView = null;
    target.mCloseBtn = null;

    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewOkBtn.setOnClickListener(null);
    viewOkBtn = null;

    this.target = null;
  }
}
