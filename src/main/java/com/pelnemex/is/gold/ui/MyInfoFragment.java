/*
 * Shows the user's gold balance, invited-friend count and invite reward above a looping vertical
 * ad pager, and opens the mission popup or the invite screen from two buttons. onCreateView binds
 * views through ButterKnife, fills the pager from the app-wide advert list and fills the texts
 * from the app's user info. onActivityCreated then makes the pager as tall as the display is wide.
 * onResume and onPause mirror each other: resume registers with the event bus, starts the gold
 * animation and the pager timer and refreshes gold, and pause undoes the first three. While
 * registered, each GoldUpdateEvent refreshes the gold text.
 */
package com.pelnemex.is.gold.ui;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.b.InstanceProvider;
import com.pelnemex.is.gold.model.GoldUpdateEvent;
import com.pelnemex.is.gold.data.AdsInfo;
import com.pelnemex.is.gold.view.popup.MissionPopup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyInfoFragment extends Fragment {

    /**
     * Frame animation taken from the gold image's background in onCreateView; onResume starts it
     * and onPause stops it, so it runs only while the fragment is resumed.
     */
    private AnimationDrawable goldAnimation;
    /**
     * Glide request manager tied to the host activity, created before initAdViewPager so the ad
     * adapter can load images with it.
     */
    private RequestManager requestManager;

    @BindView(R.id.invite_friends_btn)
    View mInviteBtn;

    @BindView(R.id.friend_invite_num)
    TextView mInviteNum;

    @BindView(R.id.mission_btn)
    View mMissionBtn;

    @BindView(R.id.gold_btn)
    View mGoldBtn;

    @BindView(R.id.gold_text)
    TextView mGoldText;

    @BindView(R.id.ad_image_view)
    LoopRecyclerViewPager mAdViewPager;

    @BindView(R.id.gold_anim_view)
    ImageView mGoldAnimView;

    @BindView(R.id.invite_gold_text)
    TextView mInviteGoldText;

    /**
     * Sets up the ad pager as a vertical, non-reversed list with trigger offset and fling factor
     * both zero. Its listener records a page view for every page shown and skips an AdMob page
     * whose view is not ready by moving one more step in the same direction.
     */
    private void initAdViewPager() {
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mAdViewPager.setTriggerOffset(0);
        mAdViewPager.setFlingFactor(0);
        mAdViewPager.setLayoutManager(layoutManager);
        mAdViewPager.setAdapter(new AdsRecyclerAdapter(getActivity(), requestManager, getAdList()));
        mAdViewPager.setHasFixedSize(true);
        mAdViewPager.setNestedScrollingEnabled(true);
        mAdViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int previousPosition, int currentPosition) {
                // The looping pager's raw positions can run past the list, so the adapter item is
                // looked up by the actual position the pager reports, not by currentPosition.
                int actualPosition = mAdViewPager.getActualCurrentPosition();
                AdsRecyclerAdapter adapter = (AdsRecyclerAdapter) mAdViewPager.getAdapter();
                AdsInfo currentData = adapter.getItem(actualPosition);
                // Counted on every page change, including an AdMob page that is skipped just
                // below.
                TIGApplication.getAdsChecker().updatePvData(currentData.getIndex());
                // Skip an AdMob page whose view is not ready yet
                if(currentData.getAdType() == AdsInfo.ADMOB) {
                    if(!adapter.isAdmobViewReady()) {
                        // Direction comes from the raw positions: moving from 4 to 5 jumps on to
                        // 6, and moving from 5 to 4 jumps back to 3, so the skip keeps the user's
                        // scroll direction.
                        if (previousPosition < currentPosition) {
                            mAdViewPager.scrollToPosition(currentPosition + 1);
                        } else {
                            mAdViewPager.scrollToPosition(currentPosition - 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a new list from the application's adverts, leaving out each entry whose position is
     * "1" and keeping the rest in order; an empty source gives an empty list.
     */
    private List<AdsInfo> getAdList() {
        List<AdsInfo> list = new ArrayList<>();
        for(int i = 0; i < TIGApplication.getAdverts().size(); i++) {
            if(TIGApplication.getAdverts().get(i).getPosition().equals("1")) {
                continue;
            }
            list.add(TIGApplication.getAdverts().get(i));
        }
        return list;
    }

    /**
     * Parses gold as an int and groups thousands, e.g. "1234567" becomes "1,234,567". Non-numeric
     * text throws NumberFormatException. The text is the my_info_gold_num string.
     */
    private void updateGoldText() {
        String valueStr = TIGApplication.getUserInfo().getGold();
        // Integer.valueOf also limits gold to the int range, so a value such as 3000000000 throws
        // NumberFormatException as well.
        valueStr = new DecimalFormat("#,###").format(Integer.valueOf(valueStr));
        mGoldText.setText(getString(R.string.my_info_gold_num, valueStr));
    }

    /**
     * Gives outside callers the bound ad pager; it is null until onCreateView has bound the views.
     */
    public LoopRecyclerViewPager getAdViewPager() {
        return mAdViewPager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the height to the display width in pixels, so a 1080-pixel-wide screen gives a
        // 1080-pixel-tall pager. The cast requires the pager's parent to be a RelativeLayout.
        if(mAdViewPager!=null) {
            DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdViewPager.getLayoutParams();
            params.height = dm.widthPixels;
            mAdViewPager.setLayoutParams(params);
        }
    }

    /**
     * Invoked by the binding's debouncing listeners for both buttons; each branch performs its
     * action and then sends a Google Analytics event under category MyInfoFragment.
     */
    @OnClick({R.id.invite_friends_btn, R.id.mission_btn})
    void onClick(View v) {
        Tracker tracker = TIGApplication.getInstance().getDefaultTracker();
        switch(v.getId()) {
            case R.id.mission_btn:
                // A new popup is made on each click, and its dismiss listener calls resetMission
                // on that same popup whenever it closes.
                final MissionPopup popup = new MissionPopup(getActivity());
                popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        popup.resetMission();
                    }
                });
                popup.show();

                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MyInfoFragment")
                        .setAction("Press Button")
                        .setLabel("Mission Btn Click")
                        .build());

                break;
            case R.id.invite_friends_btn:
                // Navigates only under MainFActivity; under any other host the click does nothing
                // but still sends the analytics event.
                if(getActivity() instanceof MainFActivity) {
                    ((MainFActivity) getActivity()).goToInviteFragment();
                }

                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MyInfoFragment")
                        .setAction("Press Button")
                        .setLabel("Invite Friends Btn Click")
                        .build());

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_info, container, false);

        // Binding must come first, because initAdViewPager and the text setup below read the bound
        // fields.
        ButterKnife.bind(this, v);

        // Must be set before initAdViewPager, which hands this manager to the adapter.
        requestManager = Glide.with(getActivity());

        initAdViewPager();

        String friendNumStr = TIGApplication.getUserInfo().getFriendNum();
        mInviteNum.setText(getString(R.string.my_info_invite_friends_num, friendNumStr));

        updateGoldText();

        // The cast requires the image's background to be an AnimationDrawable; the animation is
        // not started until onResume.
        goldAnimation = (AnimationDrawable) mGoldAnimView.getBackground();

        // The invite reward is shown with a leading plus sign, so 500 appears as "+500".
        mInviteGoldText.setText("+" + TIGApplication.getUserInfo().getInviteGold());

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        goldAnimation.stop();
        mAdViewPager.cancelTimer();
        // Unregistering here means onUpdateGold is not called while the fragment is paused.
        InstanceProvider.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so the fragment is registered
        // only while resumed.
        InstanceProvider.getInstance().register(this);
        goldAnimation.start();
        // Restarts the pager's countdown timer with 5000 and 100 as arguments; onPause cancels it.
        mAdViewPager.setCountDownTimer(5000, 100);
        // Refreshes gold on each resume, which picks up changes posted while the fragment was
        // unregistered.
        updateGoldText();
    }

    /**
     * Event-bus handler. It shows the new gold as updateGoldText does.
     */
    @Subscribe
    public void onUpdateGold(GoldUpdateEvent data) {
        updateGoldText();
    }
}
