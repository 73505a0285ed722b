/*
 * Connects the popup's views and clicks for ButterKnife. It looks up the OK button, code field and
 * gold text into the popup's fields, and sends clicks on both OK and cancel to onButtonClick
 * through debouncing listeners. unbind clears those fields and listeners, and a second call throws
 * IllegalStateException.
 */
package com.pelnemex.is.gold.view.popup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnemex.is.gold.R;

public class InputRecommenderPopup_ViewBinding<T extends InputRecommenderPopup> implements Unbinder {
    protected T target;

    private View okBtnView;
    private View cancelBtnView;

    public InputRecommenderPopup_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is absent, so the layout must
        // contain every id used here.
        view = Utils.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn' and method 'onButtonClick'");
        target.mOkBtn = Utils.castView(view, R.id.ok_btn, "field 'mOkBtn'", Button.class);
        okBtnView = view;
        // The debouncing listener drops repeat taps that arrive before it re-enables itself on the
        // next main-thread pass, so a quick double tap submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onButtonClick(clicked);
            }
        });
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.code_edit_text, "field 'mEditText'", EditText.class);
        target.mGoldText = Utils.findRequiredViewAsType(source, R.id.gold_text, "field 'mGoldText'", TextView.class);
        // The cancel button has no field in the popup, so its view is kept here only so unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onButtonClick'");
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onButtonClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mOkBtn = null;
        target.mEditText = null;
        target.mGoldText = null;

        // Removing the listeners drops their captured reference to the popup.
        okBtnView.setOnClickListener(null);
        okBtnView = null;
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;

        this.target = null;
    }
}
