/*
 * Shows a dimmed confirmation dialog with OK and close buttons. OK runs the caller's listener, if
 * one was given, and then dismisses; close only dismisses. The listener is stored at construction
 * and is the only way the result reaches the caller.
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

public class LockScreenSettingPopup extends Dialog {

    private static final String TAG = LockScreenSettingPopup.class.getCanonicalName();
    private Context context;
    private View.OnClickListener clickListener;

    public LockScreenSettingPopup(Context context, View.OnClickListener clickListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.clickListener = clickListener;
    }

    @OnClick({R.id.close_btn, R.id.ok_btn})
    void onClickButtons(View view) {
        switch (view.getId()) {
            // There is no break here: after the listener runs, control falls through into
            // close_btn, so OK also dismisses. A null listener is skipped.
            case R.id.ok_btn:
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            case R.id.close_btn:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The attributes replace the window's defaults, dimming the screen behind by 80 percent.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);

        setContentView(R.layout.popup_lock_screen_setting);
        ButterKnife.bind(this);
    }
}
