/*
 * Shows a dimmed dialog with scrollable notice text. Its OK button runs the caller's listener and
 * then dismisses, and its close button only dismisses. setNoticeText and hideCloseBtn use views
 * bound in onCreate, so they must be called after the dialog is created, for example after show().
 */
package com.pelnemex.is.gold.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnemex.is.gold.R;

public class NoticePopup extends Dialog {

    @BindView(R.id.notice_text_view)
    TextView mNoticeTextView;
    @BindView(R.id.close_btn)
    View mCloseBtn;
    private Context context;
    private View.OnClickListener clickListener;

    public NoticePopup(Context context, View.OnClickListener clickListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.clickListener = clickListener;
    }

    public void hideCloseBtn() {
        // GONE removes the button and its space from the layout.
        mCloseBtn.setVisibility(View.GONE);
    }

    @OnClick({R.id.close_btn, R.id.ok_btn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
                // Falls through to close_btn so that OK also dismisses; the listener is called
                // without a null check, so it must be supplied.
                clickListener.onClick(view);
            case R.id.close_btn:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);

        setContentView(R.layout.popup_notice);
        ButterKnife.bind(this);

        // Lets the TextView scroll long notices within its bounds.
        mNoticeTextView.setMovementMethod(new ScrollingMovementMethod());
    }

    public void setNoticeText(String text) {
        // fromHtml treats plain newlines as spaces, so each newline is turned into <br>: "a\nb"
        // becomes "a<br>b".
        text = text.replace("\n", "<br>");
        mNoticeTextView.setText(Html.fromHtml(text));
        // After this, bare web addresses in the text become tappable links.
        Linkify.addLinks(mNoticeTextView, Linkify.WEB_URLS);
    }
}
