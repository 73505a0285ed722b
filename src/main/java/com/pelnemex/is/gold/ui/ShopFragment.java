/*
 * Shop screen with the same looping vertical ad pager as the my-info screen and four buttons: two
 * gold withdrawals, an invite popup and a fixed notice. onCreateView binds the views, sizes the
 * pager to the display width and fills it from the app's advert list. onResume starts the pager
 * timer and onPause cancels it. A withdrawal compares the user's gold with a fixed threshold for
 * each option, then shows either a not-enough-gold toast or the withdrawal popup.
 */
package com.pelnemex.is.gold.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.data.AdsInfo;
import com.pelnemex.is.gold.view.popup.InviteFriendsPopup;
import com.pelnemex.is.gold.view.popup.WithdrawalPopup;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends Fragment {
    /**
     * Glide manager for the host activity, set before initAdViewPager passes it to the ad adapter.
     */
    private RequestManager requestManager;

    @BindView(R.id.ad_image_view)
    LoopRecyclerViewPager mAdViewPager;

    /**
     * Type 30 needs at least 12000000 gold and type 50 at least 19000000, so 15000000 gold passes
     * 30 but not 50. Any other type does nothing. A non-numeric gold string throws
     * NumberFormatException when parsed.
     */
    private void withdraw(int type) {
        int gold = Integer.parseInt(TIGApplication.getUserInfo().getGold());
        switch(type) {
            case 30:
                if(gold<12000000) {
                    Toast.makeText(getActivity(), R.string.menu_shop_not_enough_gold_msg, Toast.LENGTH_LONG).show();
                } else {
                    showWithdrawalPopup();
                }
                break;
            case 50:
                if(gold<19000000) {
                    Toast.makeText(getActivity(), R.string.menu_shop_not_enough_gold_msg, Toast.LENGTH_LONG).show();
                } else {
                    showWithdrawalPopup();
                }
                break;
        }
    }

    /**
     * Runs from onCreateView, so the height is set before the first layout. The height equals the
     * display width in pixels, and the parent must be a RelativeLayout for the cast.
     */
    private void resizeAdViewPager() {
        if(mAdViewPager!=null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdViewPager.getLayoutParams();
            params.height = dm.widthPixels;
            mAdViewPager.setLayoutParams(params);
        }
    }

    /**
     * Each page change records a page view for the shown ad's index. An AdMob page whose view is
     * not ready is skipped one step further in the scroll direction, so moving from 2 to 3 jumps
     * to 4 and moving from 3 to 2 jumps to 1.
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
                // The looping pager's raw positions can exceed the list, so the item is looked up
                // by the actual position instead.
                int actualPosition = mAdViewPager.getActualCurrentPosition();
                AdsRecyclerAdapter adapter = (AdsRecyclerAdapter) mAdViewPager.getAdapter();
                AdsInfo currentData = adapter.getItem(actualPosition);
                TIGApplication.getAdsChecker().updatePvData(currentData.getIndex());
                // Skip an AdMob page whose view is not ready yet
                if(currentData.getAdType() == AdsInfo.ADMOB) {
                    if(!adapter.isAdmobViewReady()) {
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
     * Returns a new list of the app's adverts without those whose position is "1", keeping order;
     * an empty source gives an empty list.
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
     * Clicking inside the popup opens a fixed web page through TIGApplication.startInternet.
     */
    private void showWithdrawalPopup() {
        new WithdrawalPopup(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TIGApplication.startInternet(getActivity(), "http://plus.kakao.com/home/example");
            }
        }).show();
    }

    /**
     * Null until onCreateView has bound the views.
     */
    public LoopRecyclerViewPager getAdViewPager() {
        return mAdViewPager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Repeats the sizing already done in resizeAdViewPager, giving the same height, with the
        // resources taken from the activity.
        if(mAdViewPager!=null) {
            DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAdViewPager.getLayoutParams();
            params.height = dm.widthPixels;
            mAdViewPager.setLayoutParams(params);
        }
    }

    /**
     * Each button id maps to one action; the withdrawal buttons pass 30 or 50, the values withdraw
     * switches on.
     */
    @OnClick({R.id.withdrawal_30_btn, R.id.withdrawal_50_btn, R.id.invite_btn, R.id.shop_ready_btn})
    void onButtonClick(View v) {
        switch(v.getId()) {
            case R.id.withdrawal_30_btn:
                withdraw(30);
                break;
            case R.id.withdrawal_50_btn:
                withdraw(50);
                break;
            case R.id.invite_btn:
                new InviteFriendsPopup(getActivity()).show();
                break;
            case R.id.shop_ready_btn:
                // This button only shows a fixed short toast.
                Toast.makeText(getActivity(), "열심히 준비중입니다.^^", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shop, container, false);

        ButterKnife.bind(this, v);

        requestManager = Glide.with(getActivity());

        resizeAdViewPager();
        // The pager is sized before its adapter is set.
        initAdViewPager();

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the timer start in onResume, so the timer runs only while the fragment is
        // resumed.
        mAdViewPager.cancelTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarted on every resume with 5000 and 100 as arguments, after onPause has cancelled
        // it.
        mAdViewPager.setCountDownTimer(5000, 100);
    }
}
