/*
 * Checks the mission popup opened from the My info tab. Clicking the mission opens its page and
 * shows a toast. It also reports the click, so the server adds the mission's gold, and sets two
 * alarms, due in about half an hour and about three hours. After the activity returns, My info
 * still shows the gold from before. Closing instead reports only a view; until the next-mission
 * alarm the popup has no mission text and opens only a board page. alarmIn finds these alarms by
 * intent action through the shadow AlarmManager.
 */
package com.pelnemex.is.gold.view.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.pelnemex.is.gold.Phone;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.backend.BackendServer;
import com.pelnemex.is.gold.service.TIGService;
import com.pelnemex.is.gold.ui.MainFActivity;
import com.pelnemex.is.gold.ui.MyInfoFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(Phone.Runner.class)
public class MissionPopupTest {
    /**
     * One hour in milliseconds, 3,600,000, the unit for the alarm checks.
     */
    private static final long HOUR = 60 * 60 * 1000;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Phone.setUp();
    }

    @After
    public void tearDown() {
        Phone.tearDown();
    }

    /**
     * The root view of the MyInfoFragment inside the main activity.
     */
    private static View myInfo(MainFActivity main) {
        return Phone.fragment(main, MyInfoFragment.class).getView();
    }

    /** Opens the mission popup from the My info tab. */
    private static MissionPopup openMission(MainFActivity main) {
        Phone.idle(); // ButterKnife takes one click a frame
        myInfo(main).findViewById(R.id.mission_btn).performClick();
        Phone.idle();
        return (MissionPopup) ShadowDialog.getLatestDialog();
    }

    /** How long until the alarm for the action goes off, or -1. */
    private static long alarmIn(String action) {
        AlarmManager am = (AlarmManager) TIGApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        // Takes the first scheduled alarm whose saved intent has the action and gives its trigger
        // time less the elapsed-realtime clock; an alarm set for three hours gives about
        // 10,800,000.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm.getTriggerAtMs() - SystemClock.elapsedRealtime();
            }
        }
        // -1 means no alarm with that action is scheduled.
        return -1;
    }

    @Test
    public void aConfirmedMissionClickIsCreditedOnTheServerAndLeavesTheShownGoldAsItWas() throws Exception {
        MainFActivity main = Phone.launch();
        String code = TIGApplication.getUserInfo().getUserId();
        MissionPopup popup = openMission(main);
        String text = ((TextView) popup.findViewById(R.id.mission_text)).getText().toString();
        // The offered mission is read from its text: text containing 50 means idx 1, worth 50
        // gold; any other text means idx 2, worth 30.
        String idx = text.contains("50") ? "1" : "2";
        int gold = "1".equals(idx) ? 50 : 30;
        assertEquals("미션을 완료하면 " + gold + " 골드!", text);

        // Clearing earlier started activities makes the next one read here the mission page.
        shadowOf(main).clearNextStartedActivities();
        popup.findViewById(R.id.mission_gold_btn).performClick();
        assertFalse(popup.isShowing());
        // The page link ends with the mission's idx.
        assertEquals("http://reward-app.example/mission/" + idx, shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals("미션 골드가 3시간 후 적립됩니다.", ShadowToast.getTextOfLatestToast());
        Phone.waitFor(() -> server.missionClicks(idx) == 1);
        // The server adds the reward to the starting 1000 gold, for example 1050 for idx 1.
        assertEquals(1000 + gold, server.findUser(code).gold);
        // The mission-end alarm is due in half an hour, 1,800,000 ms, and the next-mission alarm
        // in three hours, 10,800,000 ms, each within one minute.
        assertEquals(HOUR / 2, alarmIn("action.time.is.gold.MISSION_END"), 60000);
        assertEquals(3 * HOUR, alarmIn("action.time.is.gold.NEXT_MISSION"), 60000);

        // back from the mission page once the server has confirmed: My info shows the gold it showed before
        Phone.waitFor(() -> AppUtils.getSharedPrefInt("mission_gold") == 0);
        // Pausing and then resuming the activity is how the test returns from the mission page.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Phone.idle();
        // The shown gold is the starting figure with a thousands separator, even though the server
        // now holds 1000 plus the reward.
        assertEquals("1,000 골드", ((TextView) myInfo(main).findViewById(R.id.gold_text)).getText().toString());
    }

    @Test
    public void closingReportsTheViewEarnsNothingAndTheWaitOffersOnlyTheBoard() throws Exception {
        MainFActivity main = Phone.launch();
        String code = TIGApplication.getUserInfo().getUserId();
        MissionPopup popup = openMission(main);
        popup.findViewById(R.id.close_btn).performClick();
        Phone.idle(); // the dismiss listener runs from the looper
        assertFalse(popup.isShowing());
        // Closing reports a view, and no click is credited.
        Phone.waitFor(() -> server.findUser(code).missionViews > 0);
        assertEquals(0, server.findUser(code).missionClicks);
        // No mission is ready, and the next mission is due in three hours.
        assertFalse(TIGService.getMissionReady());
        assertEquals(3 * HOUR, alarmIn("action.time.is.gold.NEXT_MISSION"), 60000);

        // no mission until the alarm: the popup only opens the board page and holds no gold
        popup = openMission(main);
        // With no mission ready, the mission text is empty.
        assertEquals("", ((TextView) popup.findViewById(R.id.mission_text)).getText().toString());
        shadowOf(main).clearNextStartedActivities();
        popup.findViewById(R.id.mission_gold_btn).performClick();
        // The gold button now opens the board page, and the stored gold stays at 1000.
        assertEquals("http://cafe.example/board/7", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals("1000", TIGApplication.getUserInfo().getGold());
    }
}
