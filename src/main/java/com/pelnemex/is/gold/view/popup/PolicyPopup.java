/*
 * Shows a dimmed dialog with the terms and privacy policy layout and a close button that dismisses
 * it; nothing is reported back to the caller.
 */
package com.pelnemex.is.gold.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnemex.is.gold.R;

public class PolicyPopup extends Dialog {

    private Context context;

    public PolicyPopup(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    /**
     * Bound to close_btn only, so the switch always reaches dismiss.
     */
    @OnClick(R.id.close_btn)
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the window attributes to dim the content behind the dialog by 80 percent.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);

        setContentView(R.layout.popup_terms_privacy_policy);
        ButterKnife.bind(this);
    }
}
