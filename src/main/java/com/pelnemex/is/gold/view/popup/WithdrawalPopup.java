/*
 * Shows a dimmed confirmation dialog whose OK button calls the caller's listener and then
 * dismisses, while its close button only dismisses.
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

public class WithdrawalPopup extends Dialog {

    private Context context;
    private View.OnClickListener clickListener;

    public WithdrawalPopup(Context context, View.OnClickListener clickListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.clickListener = clickListener;
    }

    @OnClick({R.id.close_btn, R.id.ok_btn})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_btn:
                // There is no break here: OK falls through into close_btn, so the dialog closes
                // after the listener returns. The listener is called without a null check and must
                // be supplied.
                clickListener.onClick(v);
            case R.id.close_btn:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same dim setup as the other popups: fresh attributes with 0.8 dimming of the screen
        // behind.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);

        setContentView(R.layout.popup_withdrawal);
        ButterKnife.bind(this);
    }
}
