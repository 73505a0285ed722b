/*
 * Runs a lock-screen page that shows the current time and date, a looping vertical pager of ads,
 * and a switch that turns the lock screen on or off. onCreate binds the views, builds the Glide
 * request manager, then calls initViews to size the layout and fill the clock, then setupAdPager
 * to load every ad whose position is not "2". onResume can rebuild and shuffle the ads and
 * restarts the pager's rolling timer, and onPause cancels it. updateDateTime is also an Otto
 * @Subscribe handler, so it can redraw the clock when a DisplayMode event arrives. The lock flag,
 * view type, ad list and timer settings are all read from and written to TIGApplication.
 */
package com.pelnemex.is.gold.ui;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.squareup.otto.Subscribe;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.b.InstanceProvider;
import com.pelnemex.is.gold.data.AdsInfo;
import com.pelnemex.is.gold.log.Logger;
import com.pelnemex.is.gold.model.DisplayMode;
import com.pelnemex.is.gold.view.popup.LockScreenSettingPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LockScreenActivity extends FragmentActivity {
    public static final String TAG = LockScreenActivity.class.getCanonicalName();

    @BindView(R.id.vertical_viewpager)
    LoopRecyclerViewPager mAdViewpager;

    @BindView(R.id.time_text_view)
    TextView mTimeTextView;

    @BindView(R.id.am_pm_text_view)
    TextView mAmPmTextView;

    @BindView(R.id.date_textView)
    TextView mDateTextView;

    @BindView(R.id.lock_switch)
    Switch mLockSwitch;

    @BindView(R.id.setting_btn)
    Button mSettingBtn;

    @BindView(R.id.setting_content_view)
    View mSettingContentView;

    @BindView(R.id.prev_arrow)
    ImageView mPrevView;

    @BindView(R.id.next_arrow)
    ImageView mNextView;

    @BindView(R.id.content_layout)
    FrameLayout mContentView;

    @BindView(R.id.coin_btn)
    Button mCoinBtn;

    @BindView(R.id.sub_title_text_view)
    TextView mSubTitleTextView;

    /**
     * Created in onCreate before setupAdPager runs, and passed to every AdsRecyclerAdapter this
     * activity builds, including the one rebuilt in onResume.
     */
    private RequestManager requestManager;

    /**
     * Returns true for the wide layout. A stored ads view type of 1 or 2 decides it directly.
     * Otherwise the screen ratio is reduced by its greatest common divisor, and the result is
     * stored as type 1 or 2 so a later call that sees that type skips the math.
     */
    private boolean shouldUseWideLayout(DisplayMetrics displayMetrics) {
        boolean isWide = false;

        switch (TIGApplication.getAdsViewType()) {
            case 1:
                isWide = true;
                break;

            case 2:
                isWide = false;
                break;

            default:
                int screenWidth = displayMetrics.widthPixels;
                int screenHeight = displayMetrics.heightPixels;
                int a = screenWidth;
                int b = screenHeight;

                // Orders the sides so that a is the longer one before the Euclidean loop runs.
                if (screenWidth < screenHeight) {
                    a = screenHeight;
                    b = screenWidth;
                }

                // greatest common divisor of the screen sides
                int c = a % b;
                while (c != 0) {
                    a = b;
                    b = c;
                    c = a % b;
                }

                // Example: 1080x1920 gives a divisor of 120, so 9 across and 16 down. Since 9 + 1
                // is not 16, the layout is narrow. 1536x2048 gives 3 and 4, so it is wide.
                int maxHorizontalCount = screenWidth / b;
                int maxVerticalCount = screenHeight / b;

                // Only portrait ratios with a height one unit larger than the width, such as 3:4,
                // count as wide. A landscape 2048x1536 gives 4 and 3 and is narrow.
                if (maxHorizontalCount + 1 == maxVerticalCount) {
                    isWide = true;
                    TIGApplication.setAdsViewType(1);
                } else {
                    isWide = false;
                    TIGApplication.setAdsViewType(2);
                }
        }

        return isWide;
    }

    private void setLockSwitchState(boolean isUsed) {
        if (isUsed) {
            mLockSwitch.setChecked(true);
        } else {
            mLockSwitch.setChecked(false);
        }
    }

    /**
     * Must run after ButterKnife.bind, because every view field it touches is set by the binding.
     */
    private void initViews() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        if (shouldUseWideLayout(displayMetrics)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAdViewpager.getLayoutParams();
            // Wide screens get a pager 360dp wide, centered in its frame.
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, displayMetrics);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            mAdViewpager.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            // Narrow screens get a square content area, with its height set to the screen width in
            // pixels.
            params.height = displayMetrics.widthPixels;
            mContentView.setLayoutParams(params);
        }

        // The listener returns true for every event, so the switch never toggles itself. Its
        // checked state changes only through the setChecked calls below.
        mLockSwitch.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (mLockSwitch.isChecked()) {
                        // Turning the lock off needs confirmation. The flag is cleared and the
                        // switch unchecked only when the popup's click listener fires. If the
                        // popup is dismissed, the switch stays on.
                        LockScreenSettingPopup popup = new LockScreenSettingPopup(LockScreenActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TIGApplication.setLockScreen(LockScreenActivity.this, false);
                                mLockSwitch.setChecked(false);
                                Toast.makeText(LockScreenActivity.this, R.string.popup_lock_screen_setting_unlock, Toast.LENGTH_SHORT).show();
                            }
                        });
                        popup.show();

                    } else {
                        // Turning the lock on takes effect at once, with no popup.
                        TIGApplication.setLockScreen(LockScreenActivity.this, true);
                        mLockSwitch.setChecked(true);
                        Toast.makeText(LockScreenActivity.this, R.string.popup_lock_screen_setting_done, Toast.LENGTH_SHORT).show();
                    }
                }

                return true;
            }
        });

        updateDateTime(new DisplayMode(DisplayMode.BOTH));
        setLockSwitchState(TIGApplication.isLockScreenUsed());

        Typeface typeface = Typeface.createFromAsset(getAssets(),"GeosansLight.ttf");
        mTimeTextView.setTypeface(typeface);
        mAmPmTextView.setTypeface(typeface);

        // Bolds the subtitle from the start of the first marker up to the start of the second. The
        // span is exclusive at its end, so the second marker itself stays regular.
        SpannableStringBuilder spb = new SpannableStringBuilder(getString(R.string.lock_screen_setting_sub_title));
        String sentence = getString(R.string.lock_screen_setting_sub_title);
        int unlockStrIdx = sentence.indexOf("힐링");
        int unlockendIndex = sentence.indexOf("입니다");
        StyleSpan style = new StyleSpan(Typeface.BOLD); //Span to make text bold
        spb.setSpan(style, unlockStrIdx ,unlockendIndex , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSubTitleTextView.setText(spb);
    }

    /**
     * Sets up a vertical pager with a trigger offset and fling factor of 0. It fills the pager
     * with the filtered ads and wires the listeners that drive the coin button, page-view counting
     * and the arrows.
     */
    private void setupAdPager() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdViewpager.setTriggerOffset(0.0f);
        mAdViewpager.setFlingFactor(0f);
        mAdViewpager.setLayoutManager(layoutManager);

        AdsRecyclerAdapter adapter = new AdsRecyclerAdapter(this, requestManager, getFilteredAdverts(), true);
        mAdViewpager.setAdapter(adapter);
        // With one ad or none there is nothing to page to, so the down arrow is hidden from the
        // start.
        if (mAdViewpager.getAdapter().getItemCount() <= 1) {
            mNextView.setVisibility(View.GONE);
        }

        mAdViewpager.setHasFixedSize(true);

        mAdViewpager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Reads the looping pager's actual position, not newPosition, so getItem gets an
                // index into the ad list itself.
                int position = mAdViewpager.getActualCurrentPosition();
                AdsInfo info = ((AdsRecyclerAdapter) mAdViewpager.getAdapter()).getItem(position);

                // Only a gold icon value of exactly "1" shows the coin button. Any other value,
                // including null, hides it.
                if ("1".equals(info.getGoldIcon())) {
                    showGoldView(true);
                } else {
                    showGoldView(false);
                }

                // Records a page view for the ad's own index each time a page settles.
                TIGApplication.getAdsChecker().updatePvData(info.getIndex());

                AdsRecyclerAdapter adapter = ((AdsRecyclerAdapter) mAdViewpager.getAdapter());
                // An AdMob ad whose view is not ready yet is skipped. The pager moves
                // one more page in the direction of the swipe.
                if (info.getAdType() == AdsInfo.ADMOB && !adapter.isAdmobViewReady()) {
                    // Moves one more page in the swipe direction. Example: going from 3 to 4 onto
                    // an ad that is not ready scrolls to 5.
                    if (oldPosition < newPosition) {
                        mAdViewpager.scrollToPosition(newPosition + 1);
                    } else {
                        mAdViewpager.scrollToPosition(newPosition - 1);
                    }
                }
            }
        });

        mAdViewpager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The up arrow is hidden only while adapter position 0 is fully visible.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    mPrevView.setVisibility(View.GONE);
                } else {
                    mPrevView.setVisibility(View.VISIBLE);
                }

                // The down arrow is hidden only while the adapter's last position is fully
                // visible.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == mAdViewpager.getAdapter().getItemCount() - 1) {
                    mNextView.setVisibility(View.GONE);
                } else {
                    mNextView.setVisibility(View.VISIBLE);
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Copies TIGApplication's ad list in order, leaving out every entry whose position is "2".
     */
    private List<AdsInfo> getFilteredAdverts() {
        List<AdsInfo> filteredAds = new ArrayList<>();
        for (int i = 0; i < TIGApplication.getAdverts().size(); i++) {
            if (!TIGApplication.getAdverts().get(i).getPosition().equals("2")) {
                filteredAds.add(TIGApplication.getAdverts().get(i));
            }
        }
        return filteredAds;
    }

    @OnClick({R.id.unlock_btn, R.id.share_btn, R.id.setting_btn, R.id.run_btn})
    void onClick(View view) {
        // Unlock just closes this screen. Setting and run both open IntroActivity and then close
        // it. Share leaves the screen open.
        switch (view.getId()) {
            case R.id.unlock_btn:
                finish();
                break;
            case R.id.setting_btn:
                IntroActivity.startActivity(this);
                finish();
                break;
            case R.id.run_btn:
                IntroActivity.startActivity(this);
                finish();
                break;
            case R.id.share_btn:
                TIGApplication.shareLink();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);

        // Binding must come before initViews and setupAdPager, which use the bound view fields.
        ButterKnife.bind(this);

        requestManager = Glide.with(this);
        initViews();
        setupAdPager();
        Window window = this.getWindow();
        // Lets the device still lock on its normal timeout while this window is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        // Paired with unregister in onDestroy. Keep both, so the registration does not outlive the
        // activity.
        InstanceProvider.getInstance().register(this);
        Tracker tracker = TIGApplication.getInstance().getDefaultTracker();
        tracker.setScreenName("LockScreenActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        InstanceProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so it never closes this screen. It only collapses the settings
        // panel when that panel is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSettingContentView.isShown()) {
                mSettingContentView.setVisibility(View.GONE);
                mSettingBtn.setSelected(false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Stops the pager's rolling timer while paused. onResume starts it again.
        mAdViewpager.cancelTimer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Passing zero for both animations turns off the transition when this screen comes back.
        overridePendingTransition(0, 0);

        // A one-shot reshuffle: the flag is cleared at the end of this block, so the next resume
        // skips it unless the flag is set again.
        if (TIGApplication.isNeedToShuffle()) {
            Logger.d(TAG, "onResume() - isNeedToShuffle(): " + TIGApplication.isNeedToShuffle());
            boolean isUpdated = AppUtils.getSharedPrefBoolean("is_update_ads_info", false);
            // When the stored ad info has changed, the adapter is rebuilt from the current
            // filtered list before shuffling, and the preference is reset so this happens only
            // once.
            if (isUpdated) {
                AdsRecyclerAdapter adapter = new AdsRecyclerAdapter(this, requestManager, getFilteredAdverts(), true);
                mAdViewpager.setAdapter(adapter);
                AppUtils.setSharedPref("is_update_ads_info", false);
            }
            TIGApplication.shuffleAdsList(mAdViewpager);
            mSettingContentView.setVisibility(View.GONE);
            mSettingBtn.setSelected(false);
            TIGApplication.setNeedToShuffle(false);
        }
        // Restarts rolling on every resume, using the delay and count from the application, with
        // 100 as the second argument.
        mAdViewpager.setCountDownTimer(TIGApplication.getInstance().getLockScreenRollingDelay(),
                100,
                TIGApplication.getInstance().getLockScreenRollingCount());
    }

    public void showGoldView(boolean isShown) {
        if (isShown) {
            mCoinBtn.setVisibility(View.VISIBLE);
            return;
        }
        mCoinBtn.setVisibility(View.GONE);
    }

    @Subscribe
    public void updateDateTime(DisplayMode item) {
        Calendar calendar = Calendar.getInstance();

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // am_pm is 0 for hours 0–11 and 1 for hours 12–23. Example: 13:05 gives am_pm 1 and hour
        // 1, shown as "1:05" with the second label.
        int am_pm = hour / 12;
        hour = hour % 12;

        String amStr = "오전";
        // Only afternoon hours map 0 to 12, so 12:30 shows "12:30". Midnight keeps hour 0 and
        // shows "0:30" with the first label.
        if (am_pm == 1) {
            amStr = "오후";
            if (hour == 0) {
                hour = 12;
            }
        }
        int minute = calendar.get(Calendar.MINUTE);

        // Calendar.MONTH counts from 0, so 1 is added to show January as 1.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        final String strHour = String.valueOf(hour);
        // Minutes are padded to two digits, so 7 shows as "07".
        final String strMinute = String.format("%02d", minute);

        String weekStr = "";

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value picks one of seven
        // labels.
        if (dayOfWeek == 1) {
            weekStr = "일";
        } else if (dayOfWeek == 2) {
            weekStr = "월";
        } else if (dayOfWeek == 3) {
            weekStr = "화";
        } else if (dayOfWeek == 4) {
            weekStr = "수";
        } else if (dayOfWeek == 5) {
            weekStr = "목";
        } else if (dayOfWeek == 6) {
            weekStr = "금";
        } else if (dayOfWeek == 7) {
            weekStr = "토";
        }


        // TIME updates only the time, DATE only the date, and any other type both.
        if (item.getType() == DisplayMode.TIME) {
            mTimeTextView.setText(strHour + ":" + strMinute);
            mAmPmTextView.setText(amStr);
        } else if (item.getType() == DisplayMode.DATE) {
            mDateTextView.setText(String.valueOf(month) + "월 " + String.valueOf(day) + "일" + " (" + weekStr + ")");

        } else {
            mTimeTextView.setText(strHour + ":" + strMinute);
            mAmPmTextView.setText(amStr);
            mDateTextView.setText(String.valueOf(month) + "월 " + String.valueOf(day) + "일" + " (" + weekStr + ")");
        }
        
        
    }

}
