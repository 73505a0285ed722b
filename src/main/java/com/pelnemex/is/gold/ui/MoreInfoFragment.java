/*
 * Builds the "more" menu screen. onCreateView inflates the layout, binds views and click handling
 * through ButterKnife, and fills a vertical looping ad pager; onActivityCreated then makes that
 * pager as tall as the screen is wide. Each onResume restarts the pager's auto-advance timer and
 * re-reads the lock screen, alarm, update and notice flags into the buttons, and onPause stops the
 * timer. One onClick handles every menu button: it performs the button's action (web page, popup,
 * email, toggle) and then sends one analytics event. Lock and alarm state are kept in
 * TIGApplication, and the alarm is also stored in a shared preference; the buttons' selected state
 * only mirrors them.
 */
package com.pelnemex.is.gold.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.data.AdsInfo;
import com.pelnemex.is.gold.view.popup.LeavePopup;
import com.pelnemex.is.gold.view.popup.LockScreenSettingPopup;
import com.pelnemex.is.gold.view.popup.PolicyPopup;

import java.util.ArrayList;
import java.util.List;

public class MoreInfoFragment extends Fragment {

    @BindView(R.id.menu_lock_btn) View mLockBtn;
    /**
     * Looping pager that rotates adverts; onActivityCreated sets its height, and its timer runs
     * only between onResume and onPause.
     */
    @BindView(R.id.ad_image_view) LoopRecyclerViewPager mAdViewPager;
    @BindView(R.id.menu_notice_btn) View mMenuNoticeBtn;
    @BindView(R.id.menu_alarm_btn) View mAlarmBtn;
    /**
     * Extra menu panel that the more button shows and hides through animateHideMenu.
     */
    @BindView(R.id.hideMenuLayout) View mHideMenuLayout;

    /**
     * Glide request manager tied to the host activity; it is created in onCreateView before
     * setupAdPager hands it to the ad adapter.
     */
    private RequestManager requestManager;
    /**
     * Badge inside the recent-version button, shown only when an update is available; the notice
     * button has its own badge with the same id, looked up in checkNoticeUpdated.
     */
    private ImageView newIconImage;

    // visible is the menu's current visibility: GONE slides it in, anything else hides it
    private void animateHideMenu(int visible) {
        if(visible == View.GONE){
            mHideMenuLayout.setVisibility(View.VISIBLE);
            Animation slideRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right);
            mHideMenuLayout.setAnimation(slideRight);
        } else {
            // Hiding uses INVISIBLE rather than GONE, so the panel keeps its layout space; isShown
            // in onClick is false in both cases.
            mHideMenuLayout.setVisibility(View.INVISIBLE);
            Animation slideLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left);
            mHideMenuLayout.setAnimation(slideLeft);
        }
    }

    /**
     * Applies an alarm choice in this order: button state, application flag, persisted preference,
     * toast, then the service's notification alarm. refreshButtonStates reads the application flag
     * back on each resume, so the flag must be set here.
     */
    private void setAlarmEnabled(boolean enable) {
        mAlarmBtn.setSelected(enable);
        TIGApplication.setUsingAlarm(enable);
        AppUtils.setSharedPref("alarm_setting", enable);
        int alert = enable ? R.string.menu_alarm_on_toast_msg : R.string.menu_alarm_off_toast_msg;

        Toast.makeText(getActivity(), alert, Toast.LENGTH_SHORT).show();

        TIGApplication.getService().setNotificationAlarm(enable);
    }

    ////////// ADS VIEWPAGER /////////////////////////////////////
    private void setupAdPager() {
        // Pages are stacked vertically and cannot be reversed; trigger offset and fling factor are
        // both set to zero before the layout manager and adapter are attached.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mAdViewPager.setTriggerOffset(0);
        mAdViewPager.setFlingFactor(0);
        mAdViewPager.setLayoutManager(layoutManager);
        // The adapter is built from the filtered ad list only once, when the view is created, so
        // adverts that change later are not picked up until the view is rebuilt.
        mAdViewPager.setAdapter(new AdsRecyclerAdapter(getActivity(), requestManager, getFilteredAds()));
        // Fixed size lets RecyclerView skip a relayout when adapter content changes; the pager's
        // height comes from its layout params, set in onActivityCreated.
        mAdViewPager.setHasFixedSize(true);
        mAdViewPager.setNestedScrollingEnabled(true);
        mAdViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // The actual position is used rather than newPosition, because a loop pager counts
                // positions across repeated copies of the list, and getItem needs an index into
                // the ad list itself.
                int currentAdPosition = mAdViewPager.getActualCurrentPosition();
                AdsInfo adsInfo = ((AdsRecyclerAdapter) mAdViewPager.getAdapter()).getItem(currentAdPosition);
                // Records a page view for the ad now on screen, keyed by the ad's own index rather
                // than its pager position.
                TIGApplication.getAdsChecker().updatePvData(adsInfo.getIndex());

                // skip an AdMob page whose view is not ready yet, in the direction of the swipe
                AdsRecyclerAdapter adapter = (AdsRecyclerAdapter) mAdViewPager.getAdapter();
                // Only AdMob pages are checked, and the skip goes one page further in the
                // direction of the swipe, e.g. moving from 3 to 4 jumps to 5. This relies on the
                // loop pager to keep newPosition + 1 and newPosition - 1 in range at either end.
                if(adsInfo.getAdType() == AdsInfo.ADMOB && !adapter.isAdmobViewReady()){
                    if(oldPosition < newPosition) {
                        mAdViewPager.scrollToPosition(newPosition + 1);
                    } else {
                        mAdViewPager.scrollToPosition(newPosition - 1);
                    }
                }
            }
        });
    }

    private void showUpdateOrRecentVersion() {
        // An available update opens the update popup; otherwise a long toast tells the user the
        // version is current.
        if(AppUtils.isAvailableUpdate()) {
            AppUtils.showUpdatePopup(getActivity(), false);
        } else {
            String description = getString(R.string.popup_recent_version_description);
            Toast.makeText(getActivity(), description, Toast.LENGTH_LONG).show();
        }
    }

    private void toggleAlarm() {
        // The current state is read from TIGApplication rather than from the button, and
        // setAlarmEnabled then brings the button into line.
        if(TIGApplication.isUsingAlarm()) {
            setAlarmEnabled(false);
        } else {
            setAlarmEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_more_info, container, false);

        // Binding must come first, because everything below, setupAdPager included, uses the bound
        // fields.
        ButterKnife.bind(this, v);

        requestManager = Glide.with(getActivity());
        View menuRecentBtn = v.findViewById(R.id.menu_recent_btn);
        // The badge is looked up inside the recent button because the notice button holds a view
        // with the same id.
        newIconImage = (ImageView) menuRecentBtn.findViewById(R.id.new_icon_image);

        // Needs requestManager, which is set above.
        setupAdPager();

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-advance while the screen is not in the foreground; onResume starts a new
        // timer.
        mAdViewPager.cancelTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts auto-advance again, with the values 5000 and 100; this is paired with cancelTimer
        // in onPause.
        mAdViewPager.setCountDownTimer(5000, 100);
        // Re-synced on every resume, so changes made while this fragment was paused show up when
        // it returns.
        refreshButtonStates();
    }

    private void refreshButtonStates() {
        // Each flag is read fresh from TIGApplication or AppUtils; nothing is cached in the
        // fragment.
        if(TIGApplication.isLockScreenUsed()) {
            mLockBtn.setSelected(true);
        } else {
            mLockBtn.setSelected(false);
        }

        if(AppUtils.isAvailableUpdate()) {
            newIconImage.setVisibility(View.VISIBLE);
        } else {
            newIconImage.setVisibility(View.GONE);
        }

        if(TIGApplication.isUsingAlarm()) {
            mAlarmBtn.setSelected(true);
        } else {
            mAlarmBtn.setSelected(false);
        }

        // The notice badge is checked by a public method, so it can also be refreshed from outside
        // this fragment.
        checkNoticeUpdated();
    }

    // all adverts except those placed at position "1"
    private List<AdsInfo> getFilteredAds() {
        // Returns a new list on each call; for example, adverts at positions "0", "1" and "2" give
        // a list with the "0" and "2" adverts, and an empty advert list gives an empty list.
        List<AdsInfo> result = new ArrayList<>();
        for(int i=0; i<TIGApplication.getAdverts().size(); i++) {
            if(!TIGApplication.getAdverts().get(i).getPosition().equals("1")){
                result.add(TIGApplication.getAdverts().get(i));
            }
        }
        return result;
    }

    private void sendInquiryEmail() {
        // Each form string below takes its value as its only format argument and wraps it in its
        // own label text.
        String mobileCode = TIGApplication.getUserInfo().getUserId();
        String phoneNumber = TIGApplication.getUserInfo().getPhone();
        String device = Build.MODEL;
        String appVersion = TIGApplication.getUserInfo().getAppVersion();
        String androidVersion = AppUtils.getAndroidVersion();
        String mail_title = getString(R.string.ask_email_form_mail_title);
        String user_code = getString(R.string.ask_email_form_user_code, mobileCode);
        String phone = getString(R.string.ask_email_form_phone_number, phoneNumber);
        String deviceString = getString(R.string.ask_email_form_device, device);
        String version = getString(R.string.ask_email_form_app_version, appVersion);
        String os = getString(R.string.ask_email_form_os_version, androidVersion);
        String ask_title = getString(R.string.ask_email_form_ask_title);
        // The pieces are joined in this fixed order with no separator added, so any line breaks
        // must come from the string resources.
        String content_body = user_code + phone + deviceString + version + os + ask_title;

        // ACTION_SENDTO with a mailto: data URI limits the apps that can handle the intent to
        // email clients.
        Intent email = new Intent(Intent.ACTION_SENDTO);
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_SUBJECT, mail_title);
        email.putExtra(Intent.EXTRA_TEXT, content_body);
        email.setData(Uri.parse("mailto:support@mail.example"));
        // startActivity throws ActivityNotFoundException when no app handles mailto; a toast says so.
        try {
            startActivity(email);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.ask_email_no_mail_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the six localized leave reasons in resource order 1 to 6, the list that LeavePopup
     * is built with.
     */
    private List<String> getLeaveReasons() {
        ArrayList<String> reasonList = new ArrayList<>();
        String reason_item_1 = getActivity().getString(R.string.popup_leave_reason_item_1);
        String reason_item_2 = getActivity().getString(R.string.popup_leave_reason_item_2);
        String reason_item_3 = getActivity().getString(R.string.popup_leave_reason_item_3);
        String reason_item_4 = getActivity().getString(R.string.popup_leave_reason_item_4);
        String reason_item_5 = getActivity().getString(R.string.popup_leave_reason_item_5);
        String reason_item_6 = getActivity().getString(R.string.popup_leave_reason_item_6);

        reasonList.add(reason_item_1);
        reasonList.add(reason_item_2);
        reasonList.add(reason_item_3);
        reasonList.add(reason_item_4);
        reasonList.add(reason_item_5);
        reasonList.add(reason_item_6);

        return reasonList;
    }

    public void checkNoticeUpdated() {
        // This local variable hides the newIconImage field; it is the notice button's badge, not
        // the recent button's.
        View newIconImage = mMenuNoticeBtn.findViewById(R.id.new_icon_image);
        if(TIGApplication.getNotice().isUpdatedNotice()) {
            newIconImage.setVisibility(View.VISIBLE);
        } else {
            newIconImage.setVisibility(View.GONE);
        }
    }

    /**
     * One handler for all twelve button ids. Each case first performs its action and then sends an
     * analytics event with category "MoreInfoFragment", action "Press Button" and a label for that
     * button.
     */
    @OnClick({R.id.menu_lock_btn, R.id.menu_notice_btn, R.id.menu_help_btn, R.id.menu_recent_btn,
    R.id.menu_store_btn, R.id.menu_more_btn, R.id.menu_alarm_btn, R.id.menu_agreement_btn, R.id.menu_private_btn,
    R.id.menu_question_btn, R.id.menu_input_code_btn, R.id.menu_leave_btn})
    void onClick(View button) {
        // The tracker is fetched once per click and used by whichever case runs.
        Tracker tracker = TIGApplication.getInstance().getDefaultTracker();

        switch (button.getId()) {
            case R.id.menu_notice_btn:{
                TIGApplication.startInternet(getActivity(), "http://notice.example/list");
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MoreInfoFragment")
                        .setAction("Press Button")
                        .setLabel("Notice Btn Click")
                        .build());
                break;
            }

            case R.id.menu_help_btn:
                TIGApplication.startInternet(getActivity(), "http://help.example/6");
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MoreInfoFragment")
                        .setAction("Press Button")
                        .setLabel("Help Btn Click")
                        .build());
                break;

            case R.id.menu_recent_btn:
                showUpdateOrRecentVersion();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MoreInfoFragment")
                        .setAction("Press Button")
                        .setLabel("Recent Version Btn Click")
                        .build());
                break;

            case R.id.menu_store_btn:
                // Switches to the shop only when the host is MainFActivity; in any other host the
                // click still sends its analytics event.
                if(getActivity() instanceof MainFActivity) {
                    ((MainFActivity) getActivity()).goToShopFragment();
                }
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MoreInfoFragment")
                        .setAction("Press Button")
                        .setLabel("Shop Btn Click")
                        .build());
                break;

            case R.id.menu_lock_btn:
                // Selected means the lock screen is on. Turning it off goes through a confirmation
                // popup whose listener does the unlock; turning it on happens at once.
                if(mLockBtn.isSelected()) {
                    LockScreenSettingPopup popup = new LockScreenSettingPopup(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Runs only if the user confirms in the popup, while the analytics
                            // event below is sent on every press.
                            setLockScreen(false);
                            Toast.makeText(getActivity(), R.string.popup_lock_screen_setting_unlock, Toast.LENGTH_SHORT).show();
                        }
                    });
                    popup.show();
                } else {
                    setLockScreen(true);
                    Toast.makeText(getActivity(), R.string.popup_lock_screen_setting_done, Toast.LENGTH_SHORT).show();
                }
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MoreInfoFragment")
                        .setAction("Press Button")
                        .setLabel("Lockscreen Btn Click")
                        .build());
                break;

            case R.id.menu_alarm_btn:
                toggleAlarm();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MoreInfoFragment")
                        .setAction("Press Button")
                        .setLabel("Alarm Btn Click")
                        .build());
                break;

            case R.id.menu_question_btn: {
                sendInquiryEmail();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MoreInfoFragment")
                        .setAction("Press Button")
                        .setLabel("Ask Btn Click")
                        .build());
                break;
            }

            case R.id.menu_input_code_btn: {
                TIGApplication.showRecommendarPopup(getActivity(), false);
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MoreInfoFragment")
                        .setAction("Press Button")
                        .setLabel("Recommendar Btn Click")
                        .build());
                break;
            }

            case R.id.menu_more_btn:
                // Passes the panel's current state to animateHideMenu: a shown panel gets VISIBLE
                // and is hidden, and a hidden panel, INVISIBLE or GONE, gets GONE and slides in.
                if(mHideMenuLayout.isShown()) {
                    animateHideMenu(View.VISIBLE);
                } else {
                    animateHideMenu(View.GONE);
                }
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MoreInfoFragment")
                        .setAction("Press Button")
                        .setLabel("More Btn Click")
                        .build());
                break;

            case R.id.menu_agreement_btn: {
                // The agreement and privacy buttons open the same PolicyPopup; only their
                // analytics labels differ.
                PolicyPopup popup = new PolicyPopup(getActivity());
                popup.show();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MoreInfoFragment")
                        .setAction("Press Button")
                        .setLabel("Agreement Btn Click")
                        .build());
                break;
            }

            case R.id.menu_private_btn: {
                PolicyPopup popup = new PolicyPopup(getActivity());
                popup.show();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MoreInfoFragment")
                        .setAction("Press Button")
                        .setLabel("Policy Info Btn Click")
                        .build());
                break;
            }

            case R.id.menu_leave_btn: {
                LeavePopup popup = new LeavePopup(getActivity(), getLeaveReasons());
                popup.show();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MoreInfoFragment")
                        .setAction("Press Button")
                        .setLabel("Leave Btn Click")
                        .build());
                break;
            }
        }
    }

    /**
     * Updates the button and passes the setting to TIGApplication; this is public, so it can be
     * called from outside as well as from onClick.
     */
    public void setLockScreen(boolean useLock) {
        mLockBtn.setSelected(useLock);
        TIGApplication.setLockScreen(getActivity(), useLock);
    }

    /**
     * Returns null before the view is bound and after the binding's unbind clears the field.
     */
    public LoopRecyclerViewPager getAdViewPager() {
        return mAdViewPager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Checked because the pager is null if no view has been bound.
        if(mAdViewPager != null) {
            DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
            // The cast requires the pager's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdViewPager.getLayoutParams();
            // Makes the pager as tall as the screen is wide in pixels; for example, a 1080 px wide
            // display gives a 1080 px tall pager.
            layoutParams.height = displayMetrics.widthPixels;
            mAdViewPager.setLayoutParams(layoutParams);
        }
        super.onActivityCreated(savedInstanceState);
    }


}
