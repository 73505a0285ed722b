/*
 * Connects the invite popup for ButterKnife. It binds the user id text into the popup's field and
 * gives each of the six buttons a debouncing listener that forwards to onClickButtons. Each button
 * view is kept in its own field here for later cleanup. unbind clears the text field and all six
 * listeners and views, and calling it again throws IllegalStateException.
 */
package com.pelnemex.is.gold.view.popup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnemex.is.gold.R;

public class InviteFriendsPopup_ViewBinding<T extends InviteFriendsPopup> implements Unbinder {
	protected T target;

	private View inviteFriendsBtnView;
	private View copyClipboardBtnView;
	private View inviteFamilyBtnView;
	private View knowHowBtnView;
	private View closeBtnView;
	private View share2BtnView;

	public InviteFriendsPopup_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// Throws if the layout has no user_id view or if that view is not a TextView.
		target.mUserIdTextView = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'mUserIdTextView'", TextView.class);
		// The buttons have no fields in the popup, so each view is stored here only so unbind can
		// find it again.
		view = Utils.findRequiredView(source, R.id.invite_friends_btn, "method 'onClickButtons'");
		inviteFriendsBtnView = view;
		// Debouncing drops repeat taps that arrive before the listener re-enables itself, so one
		// quick double tap starts one invite or share.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickButtons(clicked);
			}
		});
		// All six listeners are identical and pass the tapped view on, so onClickButtons must tell
		// the buttons apart by id.
		view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClickButtons'");
		closeBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickButtons(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.copy_clipboard_btn, "method 'onClickButtons'");
		copyClipboardBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickButtons(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.invite_family_btn, "method 'onClickButtons'");
		inviteFamilyBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickButtons(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.know_how_btn, "method 'onClickButtons'");
		knowHowBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickButtons(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.share2_btn, "method 'onClickButtons'");
		share2BtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClickButtons(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A null target means unbind has already run once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mUserIdTextView = null;

		// Each listener captures the popup, so clearing them drops those references from the
		// button views.
		inviteFriendsBtnView.setOnClickListener(null);
		inviteFriendsBtnView = null;
		closeBtnView.setOnClickListener(null);
		closeBtnView = null;
		copyClipboardBtnView.setOnClickListener(null);
		copyClipboardBtnView = null;
		inviteFamilyBtnView.setOnClickListener(null);
		inviteFamilyBtnView = null;
		knowHowBtnView.setOnClickListener(null);
		knowHowBtnView = null;
		share2BtnView.setOnClickListener(null);
		share2BtnView = null;

		// Marks the binding as cleared so that a later unbind throws.
		this.target = null;
	}
}
