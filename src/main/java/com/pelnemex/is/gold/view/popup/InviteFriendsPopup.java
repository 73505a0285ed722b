/*
 * Shows the user's id in a dimmed, translucent dialog and turns button taps into invite, share,
 * guide or close actions. The generated binding routes all six buttons to onClickButtons, which
 * dispatches on the view id.
 */
package com.pelnemex.is.gold.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.b.AppUtils;

public class InviteFriendsPopup extends Dialog {

	private static final String CLASS_NAME = InviteFriendsPopup.class.getCanonicalName();
	@BindView(R.id.user_id)
	TextView mUserIdTextView;
	private Context context;

	public InviteFriendsPopup(Context context) {
		// Dialog 배경을 투명 처리 해준다.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
	}

	/**
	 * invite_friends_btn has no break, so it falls through and both invite buttons call
	 * sendInviteFriends. The copy button calls shareLink just like share2, and this method makes
	 * no clipboard call.
	 */
	@OnClick({R.id.know_how_btn,
		R.id.invite_friends_btn,
		R.id.invite_family_btn,
		R.id.copy_clipboard_btn,
		R.id.close_btn,
		R.id.share2_btn})
	void onClickButtons(View v) {
		switch (v.getId()) {
			case R.id.invite_friends_btn:
				// 친구 초대, 친구 가족
			case R.id.invite_family_btn:
				AppUtils.sendInviteFriends(context);
				break;
			case R.id.close_btn:
				dismiss();
				break;
			case R.id.share2_btn:
				TIGApplication.shareLink();
				break;
			case R.id.know_how_btn:
				// Opens the guide page through the app's startInternet helper.
				TIGApplication.startInternet(context, "http://community.example/guide/9");
				break;

			case R.id.copy_clipboard_btn:
				// 공유
				TIGApplication.shareLink();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.popup_invite_friends);
		// Must come after setContentView so that user_id can be found.
		ButterKnife.bind(this);

		mUserIdTextView.setText(TIGApplication.getUserInfo().getUserId());

	}
}
