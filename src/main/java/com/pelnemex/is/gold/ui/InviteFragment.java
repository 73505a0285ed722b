/*
 * Invite screen showing the user's code, personal URL, gold balance, invited-friend count and
 * per-channel invite reward, all read from the shared user-info object. The views are filled once
 * in onCreateView and not refreshed afterwards. Buttons copy the URL, pass a link to another app
 * by package name, open a guide page, or post the personal URL through the Facebook share dialog.
 * The CallbackManager created in onCreateView receives activity results from onActivityResult so
 * the share dialog can finish its flow.
 */
package com.pelnemex.is.gold.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.b.AppUtils;

import java.text.DecimalFormat;

public class InviteFragment extends Fragment {

    @BindView(R.id.user_id_text_view) TextView mMyCodeView;
    @BindView(R.id.personal_url) TextView mPrivateUrlView;
    @BindView(R.id.invite_gold_notice) TextView mInviteGoldView;
    @BindView(R.id.my_current_gold) TextView mMyGoldView;
    @BindView(R.id.invite_num_text) TextView mInviteNumView;

    @BindView(R.id.katalk_invite_gold) TextView mKatalkGold;
    @BindView(R.id.kastory_invite_gold) TextView mKastoryGold;
    @BindView(R.id.band_invite_gold) TextView mBandGold;
    @BindView(R.id.facebook_invite_gold) TextView mFacebookGold;

    /**
     * Set in onCreateView; onActivityResult forwards every result to it.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    /**
     * Formats the gold string with grouping, so "1234567" becomes "1,234,567"; Integer.valueOf
     * throws NumberFormatException on a null or non-numeric value.
     */
    private void updateViews() {
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        final String strMyGold = TIGApplication.getUserInfo().getGold();
        final String strFmtMyGold = decimalFormat.format(Integer.valueOf(strMyGold));
        mMyCodeView.setText(TIGApplication.getUserInfo().getUserId());
        mPrivateUrlView.setText(TIGApplication.getUserInfo().getPersonalUrl());
        mInviteGoldView.setText(getString(R.string.invite_fragment_invite_gold, TIGApplication.getUserInfo().getInviteGold()));
        mMyGoldView.setText(getString(R.string.invite_fragment_my_gold, strFmtMyGold));
        String strInviteNumText = getString(R.string.invite_fragment_invite_num, TIGApplication.getUserInfo().getFriendNum());
        // Colors the text between the first "(" and the first marker character. For example, with
        // "(" at index 8 and the marker at 11, the span covers indices 9 and 10. The formatted
        // resource must contain both, with "(" first, for the range to be valid.
        final int firstBraIdx = strInviteNumText.indexOf("(");
        final int lastNoneIdx = strInviteNumText.indexOf("명");
        SpannableStringBuilder colorSpan = new SpannableStringBuilder(strInviteNumText);
        colorSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3600")), firstBraIdx+1, lastNoneIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInviteNumView.setText(colorSpan);

        // All four channel labels show the same invite-gold value.
        mKatalkGold.setText(TIGApplication.getUserInfo().getInviteGold());
        mKastoryGold.setText(TIGApplication.getUserInfo().getInviteGold());
        mBandGold.setText(TIGApplication.getUserInfo().getInviteGold());
        mFacebookGold.setText(TIGApplication.getUserInfo().getInviteGold());
    }

    /**
     * Does nothing when the SDK reports that link content cannot be shown; otherwise it posts the
     * app name, a description and the personal URL.
     */
    private void shareToFacebook() {
        if(ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(getString(R.string.app_name))
                    .setContentDescription(getString(R.string.invite_fragment_facebook_posting_msg))
                    .setContentUrl(Uri.parse(TIGApplication.getUserInfo().getPersonalUrl()))
                    .build();

            shareDialog.show(this, content);
        }
    }

    /**
     * Tapping the URL text and the copy button both copy the displayed URL. Three channel buttons
     * pass a package name to AppUtils.shareLinkTo, while invite_gold_btn uses
     * TIGApplication.shareLink instead.
     */
    @OnClick({R.id.personal_url, R.id.url_copy_btn, R.id.kakao_btn,
            R.id.kastory_btn, R.id.band_btn, R.id.facebook_btn,
            R.id.know_how_btn, R.id.invite_gold_btn})
    void onClickButton(View v) {
        switch(v.getId()) {
            case R.id.personal_url:
            case R.id.url_copy_btn: AppUtils.urlCopyClipboard(getActivity(), mPrivateUrlView.getText().toString()); break;
            case R.id.kakao_btn: AppUtils.shareLinkTo(getActivity(), "com.kakao.talk"); break;
            case R.id.kastory_btn: AppUtils.shareLinkTo(getActivity(), "com.kakao.story"); break;
            case R.id.band_btn: AppUtils.shareLinkTo(getActivity(), "com.nhn.android.band"); break;
            case R.id.facebook_btn: shareToFacebook(); break;
            case R.id.know_how_btn: TIGApplication.startInternet(getActivity(), "http://cafe.example/guide/9"); break;
            case R.id.invite_gold_btn: TIGApplication.shareLink(); break;
        }
    }

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public InviteFragment() {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Facebook SDK complete the share flow started by shareDialog.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_invite, container, false);
        butterknife.ButterKnife.bind(this, rootView);

        // Must exist before the share dialog registers its callback with it below.
        callbackManager = CallbackManager.Factory.create();

        updateViews();

        shareDialog = new ShareDialog(this);
        // The registered callback takes no action on success, cancel or error.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });

        return rootView;
    }
}
