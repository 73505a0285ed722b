/*
 * Runs the app's five-page tabbed home screen and the ads, prompts and service start-up around it.
 * onCreate builds everything in a fixed order: ad objects, then tabs and pager, then the banner,
 * close ad, notice and first-run guide. The TabLayout and ViewPager drive each other: a tab tap
 * moves the pager, and a page change selects the matching tab, stops the ad pager of the page left
 * and starts the one entered. The back key goes through the closeAdShown flag to either the close
 * ad or a confirm dialog, and the exit path shows an interstitial before finishing. onResume and
 * onPause register and clear this activity on TIGApplication.
 */
package com.pelnemex.is.gold.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.admixer.AdInfo;
import com.admixer.AdMixerManager;
import com.admixer.AdView;
import com.admixer.AdViewListener;
import com.facebook.FacebookSdk;
import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;
import com.fsn.cauly.CaulyCloseAd;
import com.fsn.cauly.CaulyCloseAdListener;
import com.fsn.cauly.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.igaworks.IgawCommon;
import com.nextapps.naswall.NASWall;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.service.TIGService;
import com.pelnemex.is.gold.view.popup.NoticePopup;
import com.tnkfactory.ad.TnkSession;

/**
 * Reads no Intent extras. Besides the activity lifecycle, it receives CaulyAdViewListener
 * callbacks for banner ad events.
 */
public class MainFActivity extends AppCompatActivity
        implements CaulyAdViewListener {

    public static final String TAG = MainFActivity.class.getCanonicalName();

    /**
     * Bound by ButterKnife in onCreate, then reassigned in setupTabs from findViewById on the same
     * id.
     */
    @BindView(R.id.fragment_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.admixerView)
    AdView mAdMixerView;

    /**
     * Page fragments stay null until the pager creates that page. They are filled by
     * TabPagerAdapter.getItem or instantiateItem, and only the info, shop and more fields are read
     * by the page-change listener.
     */
    private MyInfoFragment myInfoFragment;
    private InviteFragment inviteFragment;
    private OfferFragment offerFragment;
    private ShopFragment shopFragment;
    private MoreInfoFragment moreInfoFragment;

    private TabLayout tabLayout;

    /**
     * Hold the last two selected pager positions. Both start at 0, which is the pager's first
     * page.
     */
    private int previousPage = 0;
    private int currentPage = 0;

    /**
     * Badge on the fifth tab's view. Its visibility is decided once in setupTabs from
     * AppUtils.isAvailableUpdate().
     */
    private ImageView newIconImage;

    /**
     * Interstitial for the exit path; closing it finishes this activity.
     */
    private InterstitialAd exitAd;
    /**
     * Interstitial for shop-tab selection; closing it loads the next one.
     */
    private InterstitialAd shopAd;

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Drives the first-run guide's countdown, with countdownSeconds as the number currently shown.
     * onDestroy cancels it and sets it to null.
     */
    private CountDownTimer countDownTimer;
    private int countdownSeconds;

    /**
     * Created in initCloseAd; onKeyDown shows it only once its module has loaded.
     */
    private CaulyCloseAd closeAd;
    /**
     * True while the close ad or exit prompt is up. It is cleared by a button on either one, or by
     * cancelling the prompt.
     */
    private boolean closeAdShown = false;

    /**
     * Fallback exit prompt, used by onKeyDown when the close ad is not loaded. Each of its three
     * listeners resets closeAdShown, so a later back press can open a prompt again. Only the
     * positive button goes on to exitApp.
     */
    private void confirmExit() {
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage("종료 하시겠습니까?")
                .setPositiveButton("예", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        closeAdShown = false;
                        exitApp();
                    }
                })
                .setNegativeButton("아니요", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        closeAdShown = false;
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        closeAdShown = false;
                    }
                })
                .show();
    }

    /**
     * Registers the app id, creates the exit interstitial and starts loading it at once, so it has
     * time to load before the user backs out. Until that load completes, isLoaded in exitApp is
     * false and the fallback path runs.
     */
    private void initExitAd() {
        MobileAds.initialize(getApplicationContext(), getString(R.string.add_mob_app_id));
        exitAd = new InterstitialAd(this);
        exitAd.setAdUnitId(getString(R.string.add_mob_close_Ads_id));
        exitAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Ends only this activity, unlike the finishAffinity fallback in exitApp.
                finish();
            }
        });
        loadExitAd();
    }

    /**
     * Set up like the exit ad, except that closing the shop ad requests a fresh one, so a later
     * shop visit can show an ad again.
     */
    private void initShopAd() {
        MobileAds.initialize(getApplicationContext(), getString(R.string.add_mob_app_id));
        shopAd = new InterstitialAd(this);
        shopAd.setAdUnitId(getString(R.string.add_mob_shop_Ads_id));
        shopAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // An interstitial is shown once per load, so each close issues a new request.
                AdRequest adRequest = new AdRequest.Builder().build();
                shopAd.loadAd(adRequest);

                // The flag defaults to true when absent and is written false here, so the toast
                // appears after the first shop ad is closed and not again. If no shop ad is ever
                // shown, the toast never appears.
                if (AppUtils.getSharedPrefBoolean("first_shop_entry", true)) {
                    Toast.makeText(MainFActivity.this, getString(R.string.menu_shop_first_entry_toast_msg), Toast.LENGTH_LONG).show();
                    AppUtils.setSharedPref("first_shop_entry", false);
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        shopAd.loadAd(adRequest);
    }

    private void loadExitAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        exitAd.loadAd(adRequest);
    }

    /**
     * Builds the five custom tab views, adds them in page order, then wires the pager and tab
     * listeners. The positions 0–4 used by both listeners and by TabPagerAdapter.getItem must
     * match this order.
     */
    private void setupTabs() {
        View mainTabItem = getLayoutInflater().inflate(R.layout.tab_main_item1, tabLayout, false);
        ImageView mainTabItemIconImg = (ImageView) mainTabItem.findViewById(R.id.icon_img);
        mainTabItemIconImg.setImageResource(R.drawable.selector_main_tab_1_background);

        View inviteTabItem = getLayoutInflater().inflate(R.layout.tab_main_item2, tabLayout, false);
        ImageView inviteTabItemIconImg = (ImageView) inviteTabItem.findViewById(R.id.icon_img);
        inviteTabItemIconImg.setImageResource(R.drawable.selector_main_tab_2_background);

        // The third and fourth tabs reuse the second tab's layout and differ only in their
        // selector drawable.
        View chargeItem = getLayoutInflater().inflate(R.layout.tab_main_item2, tabLayout, false);
        ImageView chargeItemIconImg = (ImageView) chargeItem.findViewById(R.id.icon_img);
        chargeItemIconImg.setImageResource(R.drawable.selector_main_tab_3_background);

        View shopTabItem = getLayoutInflater().inflate(R.layout.tab_main_item2, tabLayout, false);
        ImageView shopTabItemIconImg = (ImageView) shopTabItem.findViewById(R.id.icon_img);
        shopTabItemIconImg.setImageResource(R.drawable.selector_main_tab_4_background);

        //moreTabItem - UPDATE icon
        View moreTabItem = getLayoutInflater().inflate(R.layout.tab_main_item3, tabLayout, false);
        ImageView moreTabItemIconImg = (ImageView) moreTabItem.findViewById(R.id.icon_img);
        moreTabItemIconImg.setImageResource(R.drawable.selector_main_tab_5_background);
        // Only the fifth tab's layout holds the new_icon_image badge.
        newIconImage = (ImageView) moreTabItem.findViewById(R.id.new_icon_image);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setCustomView(mainTabItem));
        tabLayout.addTab(tabLayout.newTab().setCustomView(inviteTabItem));
        tabLayout.addTab(tabLayout.newTab().setCustomView(chargeItem));
        tabLayout.addTab(tabLayout.newTab().setCustomView(shopTabItem));
        tabLayout.addTab(tabLayout.newTab().setCustomView(moreTabItem));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        if(AppUtils.isAvailableUpdate()) {
            newIconImage.setVisibility(View.VISIBLE);
        } else {
            newIconImage.setVisibility(View.GONE);
        }


        mViewPager = (ViewPager) findViewById(R.id.fragment_viewpager);
        // Keeps up to 3 pages on each side of the current one. For example, on page 2 all five
        // pages are in range. On page 4, page 0 is 4 away, so its view can be torn down while its
        // fragment object stays.
        mViewPager.setOffscreenPageLimit(3);

        // The page count is taken from the tabs just added, so the pager and the tab bar have the
        // same length.
        final MainFActivity.TabPagerAdapter pagerAdapter = new MainFActivity.TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // History is shifted before the two switches below, which act first on the page
                // being left and then on the page entered.
                previousPage = currentPage;
                currentPage = position;

                // Pages 0, 3 and 4 host ad pagers. Leaving one reshuffles its ad list and cancels
                // its timer, and entering one starts its timer.
                switch (previousPage) {
                    case 0:
                        // The fragment fields are assigned in TabPagerAdapter.instantiateItem, so
                        // these calls need that page to have been created.
                        TIGApplication.shuffleAdsList(myInfoFragment.getAdViewPager());
                        myInfoFragment.getAdViewPager().cancelTimer();
                        break;
                    case 3:
                        TIGApplication.shuffleAdsList(shopFragment.getAdViewPager());
                        shopFragment.getAdViewPager().cancelTimer();
                        break;
                    case 4:
                        TIGApplication.shuffleAdsList(moreInfoFragment.getAdViewPager());
                        moreInfoFragment.getAdViewPager().cancelTimer();
                        break;
                    default:
                        break;
                }

                // Selecting the tab keeps the tab bar in step when the page was swiped. When the
                // change came from a tab tap, that tab is already the selected one.
                switch (position) {
                    case 0:
                        tabLayout.getTabAt(0).select();
                        myInfoFragment.getAdViewPager().setCountDownTimer(5000, 100);
                        break;
                    case 1:
                        tabLayout.getTabAt(1).select();
                        break;
                    case 2:
                        tabLayout.getTabAt(2).select();
                        break;
                    case 3:
                        tabLayout.getTabAt(3).select();
                        shopFragment.getAdViewPager().setCountDownTimer(5000, 100);
                        break;
                    case 4:
                        tabLayout.getTabAt(4).select();
                        moreInfoFragment.getAdViewPager().setCountDownTimer(5000, 100);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Reached by user taps and by the select() calls in onPageSelected and
        // goToInviteFragment/goToShopFragment. As a result, a swipe also logs a tab event and
        // calls setCurrentItem for the page already showing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                Tracker defaultTracker = TIGApplication.getInstance().getDefaultTracker();

                switch (tab.getPosition()) {
                    case 0:
                        mViewPager.setCurrentItem(tab.getPosition(), true);
                        defaultTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("MainFActivity")
                                .setAction("Menu Tab Selected")
                                .setLabel("Tab1(MyInfo) Selected")
                                .build());
                        break;
                    case 1:
                        mViewPager.setCurrentItem(tab.getPosition(), true);
                        defaultTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("MainFActivity")
                                .setAction("Menu Tab Selected")
                                .setLabel("Tab2(Invite) Selected")
                                .build());
                        break;
                    case 2:
                        mViewPager.setCurrentItem(tab.getPosition(), true);
                        defaultTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("MainFActivity")
                                .setAction("Menu Tab Selected")
                                .setLabel("Tab3(Charge) Selected")
                                .build());
                        break;
                    case 3:
                        // The shop interstitial is requested before the page moves, and it is
                        // shown only if one has finished loading. Swipes onto page 3 reach this
                        // too, through the tab selection in onPageSelected.
                        showShopAd();
                        mViewPager.setCurrentItem(tab.getPosition(), true);
                        defaultTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("MainFActivity")
                                .setAction("Menu Tab Selected")
                                .setLabel("Tab4(Shop) Selected")
                                .build());
                        break;
                    case 4:
                        mViewPager.setCurrentItem(tab.getPosition(), true);
                        defaultTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("MainFActivity")
                                .setAction("Menu Tab Selected")
                                .setLabel("Tab5(More) Selected")
                                .build());
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Configures the banner view with its app key, a slide animation, a listener and a
     * fixed-height option for the cauly adapter. Then it sets a default app code for each mediated
     * network on the shared AdMixerManager.
     */
    private void setupBannerAd() {
        /* Banner Ads */
        AdInfo adInfo = new AdInfo("YOUR_ADMIXER_APP_KEY");

        mAdMixerView.setAdInfo(adInfo, this);
        mAdMixerView.setAdAnimation(AdView.AdAnimation.RightSlide);
        mAdMixerView.setAdViewListener(new AdViewListener() {

            @Override
            public void onFailedToReceiveAd(int errorCode, String message, AdView adView) {
            }

            @Override
            public void onClickedAd(String message, AdView adView) {
            }

            @Override
            public void onReceivedAd(String message, AdView adView) {
            }

        });
        mAdMixerView.setAdapterOption("cauly", "bannerHeight", "fixed", "Fixed_50");

        //Set app code for each mediated ad network
        AdMixerManager.getInstance().setAdapterDefaultAppCode("cauly", "YOUR_CAULY_APP_CODE");
        AdMixerManager.getInstance().setAdapterDefaultAppCode("admob", getString(R.string.add_mob_app_id));
    }

    /**
     * Shows the popup only when the application's notice is flagged as updated. The click listener
     * passed to the popup marks the notice read.
     */
    private void showNotice() {
        if (TIGApplication.getNotice().isUpdatedNotice()) {
            NoticePopup popup = new NoticePopup(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    markNoticeRead();
                }
            });
            popup.show();
            popup.setNoticeText(TIGApplication.getNotice().getContent());
        }
    }

    /**
     * Stores the current notice index in memory and in shared prefs under last_notice_index_key.
     * It then clears the updated flag, so the next showNotice call skips the popup unless the flag
     * is set again.
     */
    private void markNoticeRead() {
        TIGApplication.getNotice().setLastIndex(TIGApplication.getNotice().getIndex());
        AppUtils.setSharedPref("last_notice_index_key", TIGApplication.getNotice().getIndex());
        TIGApplication.getNotice().setUpdatedNotice(false);
    }

    /**
     * Shows the full-screen first-run guide only while initial_help_popup_seen is false.
     */
    private void showInitialGuide() {

        if (!AppUtils.getSharedPrefBoolean("initial_help_popup_seen", false)) {
            Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar) {
                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    // Until TIGApplication reports ready, which the timer's onFinish sets, touches
                    // do nothing. After that, the first touch opens the recommender popup through
                    // TIGApplication and dismisses the guide.
                    if (TIGApplication.getInstance().isReadyToStart()) {
                        TIGApplication.showRecommendarPopup(MainFActivity.this, true);
                        this.dismiss();
                    }
                    // Every touch is consumed, whether or not the guide was dismissed.
                    return true;
                }
            };
            dialog.setContentView(R.layout.popup_initial_guide);
            final TextView countText = (TextView) dialog.findViewById(R.id.count_num_text);


            // Each tick shows one less than the stored count and then decrements it, so the first
            // tick shows 4, the next 3, and so on. onFinish then replaces the number with a close
            // label.
            countdownSeconds = 5;
            countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long l) {
                    countText.setText(String.valueOf(countdownSeconds - 1));
                    countdownSeconds--;
                }

                @Override
                public void onFinish() {
                    countText.setText("닫기");
                    TIGApplication.getInstance().setReadyToStart(true);
                }
            };

            dialog.show();

            // The countdown starts 2.5 s after the dialog appears, so the guide cannot be
            // dismissed for about 7.5 s. onDestroy clears the timer, and then none is started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                }
            }, 2500);

        }
        // Written even when the guide was already seen or is still on screen, so later onCreate
        // calls skip the guide.
        AppUtils.setSharedPref("initial_help_popup_seen", true);
    }

    /**
     * If the exit interstitial is loaded, it is shown and its onAdClosed finishes this activity.
     * Otherwise finishAffinity closes this activity and the activities below it in the task that
     * share its affinity.
     */
    private void exitApp() {
        if(exitAd.isLoaded()) {
            exitAd.show();
        } else {
            finishAffinity();
        }
    }

    /**
     * If no shop ad has loaded yet, nothing is shown and no new request is made here. Later calls
     * rely on the load started in initShopAd or after the last close.
     */
    private void showShopAd() {
        if(shopAd.isLoaded()) {
            shopAd.show();
        }
    }

    /**
     * closeAdListener is declared further down, but as an instance field initializer it is already
     * set when onCreate calls this method. disableBackKey is applied to the ad, and onKeyDown
     * decides when to show it.
     */
    private void initCloseAd() {
        CaulyAdInfo adInfo = new CaulyAdInfoBuilder("YOUR_CAULY_APP_CODE").build();
        closeAd = new CaulyCloseAd();
        closeAd.setAdInfo(adInfo);
        closeAd.setCloseAdListener(closeAdListener);
        closeAd.disableBackKey();
    }

    /**
     * Starts this activity with a plain Intent that carries no extras or flags.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MainFActivity.class));
    }

    /**
     * Fragments are created lazily and kept in the activity's fields, so page-change code can
     * reach them; fragments restored with the activity skip getItem and are kept by
     * instantiateItem. Positions past 4 yield null, so pageCount must not exceed 5.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fixed at construction; getCount returns it unchanged.
         */
        private int pageCount;

        public TabPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        /**
         * Creates each page's fragment the first time it is asked for and stores it in the
         * matching activity field, so a repeat request returns the same instance.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (myInfoFragment == null) {
                        myInfoFragment = new MyInfoFragment();
                    }
                    return myInfoFragment;
                case 1:
                    if (inviteFragment == null) {
                        inviteFragment = new InviteFragment();
                    }
                    return inviteFragment;
                case 2:
                    if (offerFragment == null) {
                        offerFragment = new OfferFragment();
                    }
                    return offerFragment;
                case 3:
                    if (shopFragment == null) {
                        shopFragment = new ShopFragment();
                    }
                    return shopFragment;
                case 4:
                    if (moreInfoFragment == null) {
                        moreInfoFragment = new MoreInfoFragment();
                    }
                    return moreInfoFragment;

                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Only the three fragment types that the page-change listener touches are written back
            // here. The invite and offer fields are set only through getItem.
            Object fragment = super.instantiateItem(container, position);
            if (fragment instanceof MyInfoFragment) myInfoFragment = (MyInfoFragment) fragment;
            if (fragment instanceof ShopFragment) shopFragment = (ShopFragment) fragment;
            if (fragment instanceof MoreInfoFragment) moreInfoFragment = (MoreInfoFragment) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    /**
     * Lets other screens switch pages. Selecting the tab runs onTabSelected, which moves the pager
     * and logs the event, but only when the tab is not already selected.
     */
    public void goToInviteFragment() {
        tabLayout.getTabAt(1).select();
    }

    /**
     * Takes the same path as goToInviteFragment, so the shop interstitial is also shown here if
     * loaded.
     */
    public void goToShopFragment() {
        tabLayout.getTabAt(3).select();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NASWall.ACTIVITY_RESULT_IMAGE_PICKER) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());

        setContentView(R.layout.activity_main);

        // Binding needs the layout set first. setupBannerAd below uses the bound mAdMixerView.
        ButterKnife.bind(this);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Reads the user id from TIGApplication's user info, which must already be non-null here.
        TnkSession.setUserName(this, TIGApplication.getUserInfo().getUserId());
        NASWall.init(MainFActivity.this, false);
        // The ads are created before setupTabs, because the tab listener calls showShopAd, which
        // reads shopAd.
        initExitAd();
        initShopAd();
        setupTabs();
        setupBannerAd();

        Logger.setLogLevel(Logger.LogLevel.Debug);
        initCloseAd();
        // The notice popup and the guide dialog may both open in the same launch; the guide is
        // created second.
        showNotice();
        showInitialGuide();

        Tracker defaultTracker = TIGApplication.getInstance().getDefaultTracker();
        defaultTracker.setScreenName("MainFActivity");
        defaultTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Cancels the guide timer and sets it to null. The catch also sets the field to null, so even
     * if cancel throws, the delayed start in showInitialGuide finds null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
            countDownTimer = null;
        }
    }

    /**
     * Clears the reference held by TIGApplication before pausing. Together with onResume, this
     * means the application holds this activity only while it is resumed.
     */
    @Override
    protected void onPause() {
        TIGApplication.getInstance().setMainFActivity(null);
        super.onPause();
    }

    /**
     * Starts the background service if it isn't running; otherwise only passes the current
     * lock-screen setting to it. It then resumes the close ad and registers this activity with
     * TIGApplication.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TIGService.isRunning()) {
            TIGService.startService(this);
        } else {
            TIGService.setLockScreen(this, TIGApplication.isLockScreenUsed());
        }

        if (closeAd != null) {
            closeAd.resume(this);
        }
        TIGApplication.getInstance().setMainFActivity(this);
    }

    @Override
    public void onReceiveAd(CaulyAdView caulyAdView, boolean isChargeableAd) {

    }

    @Override
    public void onFailedToReceiveAd(CaulyAdView caulyAdView, int errorCode, String errorMsg) {
    }

    @Override
    public void onShowLandingScreen(CaulyAdView adView) {
    }

    @Override
    public void onCloseLandingScreen(CaulyAdView adView) {
    }

    /**
     * The first back press shows the close ad if its module is loaded, or else the confirm dialog,
     * and it sets closeAdShown. While the flag stays set, back presses return false here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            IgawCommon.protectSessionTracking(this);
            if (closeAdShown) {
                // Returns without calling super.onKeyDown, so the activity's default back handling
                // is not started from this press.
                return false;
            } else {
                if (closeAd.isModuleLoaded()) {
                    closeAd.show(this);
                } else {
                    confirmExit();
                }
                closeAdShown = true;
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the two button callbacks act. The left one only clears closeAdShown; the right one
     * clears it and then calls exitApp.
     */
    private final CaulyCloseAdListener closeAdListener = new CaulyCloseAdListener() {

        @Override
        public void onReceiveCloseAd(CaulyCloseAd ad, boolean isValidAd) {
        }

        @Override
        public void onFailedToReceiveCloseAd(CaulyCloseAd ad, int errorCode, String errorMsg) {
        }

        @Override
        public void onShowedCloseAd(CaulyCloseAd ad, boolean isChargeableAd) {
        }

        @Override
        public void onLeftClicked(CaulyCloseAd ad) {
            closeAdShown = false;
        }

        @Override
        public void onRightClicked(CaulyCloseAd ad) {
            closeAdShown = false;
            exitApp();
        }

        @Override
        public void onLeaveCloseAd(CaulyCloseAd ad) {
        }
    };
}
