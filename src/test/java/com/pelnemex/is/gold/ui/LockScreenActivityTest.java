package com.pelnemex.is.gold.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pelnemex.is.gold.Phone;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.backend.BackendServer;
import com.pelnemex.is.gold.data.AdsInfo;
import com.pelnemex.is.gold.receiver.BackgroundReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(Phone.Runner.class)
public class LockScreenActivityTest {
    private BackendServer server;
    private final TIGApplication app = TIGApplication.getInstance();
    /**
     * Saved so tearDown can undo the zone clockAt installs. The default time zone is shared by the
     * whole JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        server = Phone.setUp();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        Phone.tearDown();
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock by ms and runs the delayed posts that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Turns the screen off and says whether that opened the lock screen. */
    private boolean screenOff(BackgroundReceiver receiver) {
        // Cleared, so only a start caused by this broadcast counts.
        shadowOf(app).clearNextStartedActivities();
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        Intent started = shadowOf(app).getNextStartedActivity();
        return started != null && LockScreenActivity.class.getName().equals(started.getComponent().getClassName());
    }

    private static LockScreenActivity lockScreen() {
        return Robolectric.buildActivity(LockScreenActivity.class).setup().get();
    }

    /** Makes the local time the given day (0 = today in UTC) at h:m and 30 seconds. */
    private static void clockAt(int day, int h, int m) {
        long now = System.currentTimeMillis();
        // The target is UTC midnight plus day days plus h:m:30. Using target − now as the zone
        // offset makes local time read the target. Example: 13:07 gives 13 * 3600 + 7 * 60 + 30 =
        // 47,250 s after midnight. The int cast holds while the offset stays within about ±24.8
        // days.
        long target = (now / 86400000L + day) * 86400000L + ((h * 60 + m) * 60 + 30) * 1000L;
        TimeZone.setDefault(new SimpleTimeZone((int) (target - now), "clock"));
    }

    private static String today() {
        // Formats in the default zone that clockAt shifted, so it matches the date the lock screen
        // shows.
        return new SimpleDateFormat("M월 d일 (E)", Locale.KOREAN).format(new Date());
    }

    @Test
    public void screenOffOpensTheLockScreenWhoseAdsRollByThemselvesAndStopAfterTheCount() throws Exception {
        // ls_delay is in seconds: there is no turn at 1800 ms, and one has happened by 2000 ms.
        // ls_count caps the rolls at four.
        server.setSetting("ls_delay", "2");
        server.setSetting("ls_count", "4");
        MainFActivity main = Phone.launch();
        shadowOf(app).clearNextStartedActivities();
        // A real broadcast, so the receiver the app registered opens the lock screen, not a
        // hand-made one.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Phone.idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), intent.getComponent().getClassName());
        // Pauses the main screen as if the lock screen were covering it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main); // covered by the lock screen
        // A snapshot of the view counts. Every counted page shown from here on adds one for its
        // advert.
        Map<String, Integer> before = new HashMap<>(TIGApplication.getAdsChecker().getPvCounter());

        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
        Phone.idle();
        AdsRecyclerAdapter adapter = (AdsRecyclerAdapter) lock.mAdViewpager.getAdapter();
        // Three items, one of them the AdMob slot, which has no index.
        assertEquals(3, adapter.getItemCount());
        List<Integer> pages = new ArrayList<>();
        pages.add(lock.mAdViewpager.getCurrentPosition());
        List<String> coinMistakes = new ArrayList<>();
        lock.mAdViewpager.addOnPageChangedListener((from, to) -> {
            pages.add(to);
            // The coin shows exactly on pages whose advert has gold icon "1". Positions wrap
            // modulo the three items.
            if ("1".equals(adapter.getItem(to % 3).getGoldIcon()) != (lock.mCoinBtn.getVisibility() == View.VISIBLE)) {
                coinMistakes.add(adapter.getItem(to % 3).getAdName());
            }
        });
        AdsInfo first = adapter.getItem(lock.mAdViewpager.getActualCurrentPosition());
        assertNotNull(first.getIndex()); // the empty AdMob slot was skipped at once

        // Just before the 2000 ms delay nothing has moved. 200 ms later the first roll has
        // happened.
        idleFor(1800);
        assertEquals(1, pages.size());
        idleFor(200);
        assertTrue(pages.size() > 1);
        // A minute is far longer than four rolls take, so the rolling must have stopped by itself.
        idleFor(60000);
        int admob = 0;
        // Every page shown, the first included, adds one view for its advert, except the AdMob
        // slot.
        for (int i = 0; i < pages.size(); i++) {
            assertEquals(pages.get(0) + i, (int) pages.get(i)); // each page heard once, none skipped unheard
            AdsInfo info = adapter.getItem(pages.get(i) % 3);
            if (info.getIndex() == null) {
                admob++; // the AdMob slot has no index and is not counted
            } else {
                before.merge(info.getIndex(), 1, Integer::sum);
            }
        }
        assertEquals(1 + 4 + admob, pages.size()); // four rolls over three adverts: it went on past the last one
        // The counts grew by exactly the pages shown: no page was counted twice or missed.
        assertEquals(before, TIGApplication.getAdsChecker().getPvCounter());
        assertTrue(coinMistakes.toString(), coinMistakes.isEmpty());
    }

    @Test
    public void aGoldAdvertShownFirstHasItsCoinAndIsCounted() throws Exception {
        Phone.launch();
        // Iterates over a copy, because adverts are removed from the live list.
        for (AdsInfo info : new ArrayList<>(TIGApplication.getAdverts())) {
            if ("0".equals(info.getGoldIcon())) {
                TIGApplication.getAdverts().remove(info); // left: the AdMob slot and the gold advert
            }
        }
        Map<String, Integer> before = new HashMap<>(TIGApplication.getAdsChecker().getPvCounter());
        LockScreenActivity lock = lockScreen();
        Phone.idle();
        AdsInfo shown = ((AdsRecyclerAdapter) lock.mAdViewpager.getAdapter()).getItem(lock.mAdViewpager.getActualCurrentPosition());
        assertEquals("1", shown.getGoldIcon());
        assertNotNull(shown.getIndex());
        assertEquals(View.VISIBLE, lock.mCoinBtn.getVisibility());
        before.merge(shown.getIndex(), 1, Integer::sum);
        // The first page is counted as soon as it is shown, not only after a roll.
        assertEquals(before, TIGApplication.getAdsChecker().getPvCounter());
    }

    @Test
    public void screenOffOpensNothingDuringACallOrWithTheLockScreenOff() {
        BackgroundReceiver receiver = new BackgroundReceiver();
        // "N" turns the lock screen off, so screen-off opens nothing.
        TIGApplication.getUserInfo().setUserLockScreen("N");
        assertFalse(screenOff(receiver));
        TIGApplication.getUserInfo().setUserLockScreen("Y");
        assertTrue(screenOff(receiver));
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // Cleared first, so this shows that a screen-off during a call still asks for a reshuffle.
        TIGApplication.setNeedToShuffle(false);
        assertFalse(screenOff(receiver));
        assertTrue(TIGApplication.isNeedToShuffle());
        // A ringing phone blocks the lock screen just as an active call does. Only the idle state
        // lets it open.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(screenOff(receiver));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(screenOff(receiver));
    }

    @Test
    public void clockShowsTwelveHourTimeAndFollowsMinuteTicksAndDateChanges() {
        TIGApplication.getUserInfo().setUserLockScreen("Y");
        BackgroundReceiver receiver = new BackgroundReceiver();
        clockAt(0, 13, 7);
        LockScreenActivity lock = lockScreen();
        // 13:07 reads as 1:07: the hour has no leading zero, and the minutes are padded.
        assertEquals("1:07", lock.mTimeTextView.getText().toString());
        assertEquals("오후", lock.mAmPmTextView.getText().toString());
        String firstDay = today();
        assertEquals(firstDay, lock.mDateTextView.getText().toString());

        // Moves to the next day. A minute tick updates the time but not the date.
        clockAt(1, 9, 5);
        receiver.onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
        assertEquals("9:05", lock.mTimeTextView.getText().toString());
        assertEquals("오전", lock.mAmPmTextView.getText().toString());
        assertEquals(firstDay, lock.mDateTextView.getText().toString()); // a tick leaves the date

        receiver.onReceive(app, new Intent(Intent.ACTION_DATE_CHANGED));
        assertEquals(today(), lock.mDateTextView.getText().toString());

        clockAt(1, 12, 30);
        receiver.onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
        // Noon reads 12:30, not 0:30, and counts as 오후.
        assertEquals("12:30", lock.mTimeTextView.getText().toString());
        assertEquals("오후", lock.mAmPmTextView.getText().toString());
    }

    @Test
    public void aThreeByFourScreenGetsTheWideAdLayoutAndANineBySixteenOneTheNarrow() {
        // 768×1024 dp is 3:4. At mdpi one dp is one px, so the wide layout fixes the pager at 360
        // px.
        RuntimeEnvironment.setQualifiers("w768dp-h1024dp-mdpi");
        LockScreenActivity wide = lockScreen();
        assertEquals(1, TIGApplication.getAdsViewType());
        assertEquals(360, wide.mAdViewpager.getLayoutParams().width);

        // Reset, so the second activity works out the view type anew instead of keeping 1.
        TIGApplication.setAdsViewType(0);
        // 360×640 dp is 9:16. At xhdpi two px make one dp, so the 720 px content height is 360 dp.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi");
        LockScreenActivity narrow = lockScreen();
        assertEquals(2, TIGApplication.getAdsViewType());
        assertEquals(720, narrow.mContentView.getLayoutParams().height);
        assertEquals(-1 /* match_parent */, narrow.mAdViewpager.getLayoutParams().width);
    }

    @Test
    public void buttonsUnlockRunShareAndSwitchTheLockScreenWhileBackStaysOnIt() throws Exception {
        Phone.launch();
        String user = TIGApplication.getUserInfo().getUserId();
        LockScreenActivity lock = lockScreen();
        // Back is consumed: the lock screen stays open and the settings panel stays hidden.
        assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(lock.isFinishing());
        assertEquals(View.GONE, lock.mSettingContentView.getVisibility());

        // Gives a text/plain ACTION_SEND a handler, so sharing has a target to offer.
        ResolveInfo kakao = new ResolveInfo();
        kakao.activityInfo = new ActivityInfo();
        kakao.activityInfo.packageName = kakao.activityInfo.name = "com.kakao.talk";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), kakao);
        shadowOf(app).clearNextStartedActivities();
        lock.findViewById(R.id.share_btn).performClick();
        Phone.idle(); // ButterKnife takes clicks again once the looper has run
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(user));
        assertFalse(lock.isFinishing());

        // Only an up event is sent. The switch acts on it without a down first.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        assertTrue(lock.mLockSwitch.isChecked());
        lock.mLockSwitch.dispatchTouchEvent(up);
        Phone.idle();
        // Turning the lock screen off asks for confirmation first. Turning it back on below does
        // not.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertFalse(lock.mLockSwitch.isChecked());
        assertEquals(app.getString(R.string.popup_lock_screen_setting_unlock), ShadowToast.getTextOfLatestToast());
        Phone.waitFor(() -> "N".equals(server.findUser(user).useLockscreen));
        lock.mLockSwitch.dispatchTouchEvent(up);
        assertTrue(lock.mLockSwitch.isChecked());
        Phone.waitFor(() -> "Y".equals(server.findUser(user).useLockscreen));
        Phone.idle();
        lock.findViewById(R.id.unlock_btn).performClick();
        assertTrue(lock.isFinishing());
        // Both run and setting close the lock screen and go through IntroActivity.
        for (int button : new int[] {R.id.run_btn, R.id.setting_btn}) {
            LockScreenActivity other = lockScreen();
            Phone.idle();
            other.findViewById(button).performClick();
            assertTrue(other.isFinishing());
            assertEquals(IntroActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
