/*
 * Exercises the background service through the receiver's broadcast handling. Each test gets a
 * fresh fake backend from Phone.setUp and is torn down by Phone.tearDown, then either launches the
 * app so the service runs or leaves the service stopped on purpose. The helpers read the shadow
 * alarm manager, the shadow application's started-service queue and the shadow notification
 * manager. The assertions therefore check what the service and receiver scheduled, started or
 * posted, rather than calling their internals. The alarm tests give the receiver the intent saved
 * inside a scheduled PendingIntent, which ties the action names checked here to the ones the
 * service arms.
 */
package com.pelnemex.is.gold.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.pelnemex.is.gold.Phone;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.backend.BackendServer;
import com.pelnemex.is.gold.data.AdsChecker;
import com.pelnemex.is.gold.receiver.TIGReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.List;

/** The background service and the alarms and boot broadcast that TIGReceiver hands to it. */
@RunWith(Phone.Runner.class)
public class TIGServiceTest {
    /**
     * Prefix shared by every alarm action; tests append a suffix such as ADS_UPDATE or RESTART, so
     * a change to the receiver's action names must be mirrored here.
     */
    private static final String ALARM = "action.time.is.gold.";
    /**
     * Fake backend returned by Phone.setUp, queried for per-advert view and click counts and for
     * per-path request counts.
     */
    private BackendServer server;
    /**
     * Application singleton, read once when the test instance is built; its shadow holds the
     * alarms, notifications and started services.
     */
    private final TIGApplication app = TIGApplication.getInstance();

    @Before
    public void setUp() throws Exception {
        server = Phone.setUp();
        // Clears any service start queued during setup, so receive() sees only starts caused by
        // the broadcast under test.
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() {
        Phone.tearDown();
    }

    /** The alarm armed for the given action, or null. */
    private ScheduledAlarm alarm(String action) {
        // Scans in scheduling order and returns the first match, so when two alarms share an
        // action only the earlier one is seen.
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Alarms without a PendingIntent are skipped; the action is read from the intent saved
            // inside the PendingIntent.
            if (alarm.operation != null && action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /** Delivers the broadcast to TIGReceiver and says whether it asked for TIGService to start. */
    private boolean receive(String action) {
        // Calls onReceive directly instead of broadcasting, so no intent filter is involved and
        // the receiver runs synchronously on the test thread.
        new TIGReceiver().onReceive(app, new Intent(action));
        // Takes only the next queued start; a second start from the same broadcast would stay
        // queued and could be picked up by a later call.
        Intent started = shadowOf(app).getNextStartedService();
        // False when nothing was started or when something other than TIGService was started.
        return started != null && TIGService.class.getName().equals(started.getComponent().getClassName());
    }

    private List<String> notificationTexts() {
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // String.valueOf turns a missing text into "null" rather than throwing, so a
            // notification without text still appears in the list.
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }

    @Test
    public void serviceGoesForegroundArmsAlarmsAndTheAdsUpdateReportsCountsAndTakesNewAdverts() throws Exception {
        Phone.launch();
        assertTrue(TIGService.isRunning());
        Notification foreground = shadowOf(TIGApplication.getService()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.notification_content_text),
                foreground.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The ad update alarm repeats hourly: 3600 * 1000 ms = 3,600,000 ms.
        assertEquals(3600 * 1000L, alarm(ALARM + "ADS_UPDATE").getIntervalMs());
        assertEquals(TIGService.NOTIFICATION_MAKE_DELAY, alarm(ALARM + "NOTIFICATION").getIntervalMs());

        AdsChecker checker = TIGApplication.getAdsChecker();
        // Reset before counting, so only the events below are sent: views on 2, 2 and 3, and one
        // click on 2.
        checker.reset();
        checker.updatePvData("2");
        checker.updatePvData("2");
        checker.updateClickData("2");
        checker.updatePvData("3");
        // Emptied so the wait below can only pass once the update has reloaded three adverts from
        // the backend.
        TIGApplication.getAdverts().clear();
        // Replays the exact intent the alarm would fire, which shows that the armed alarm and the
        // receiver agree on the action.
        new TIGReceiver().onReceive(app, shadowOf(alarm(ALARM + "ADS_UPDATE").operation).getSavedIntent());
        Phone.waitFor(() -> TIGApplication.getAdverts().size() == 3);
        assertEquals(2, server.advertViews("2"));
        assertEquals(1, server.advertClicks("2"));
        assertEquals(1, server.advertViews("3"));
        // The counters are emptied only after the server has accepted them.
        assertTrue(checker.getPvCounter().isEmpty());
        assertTrue(checker.getClickCounter().isEmpty());
    }

    @Test
    public void adCountsAreKeptUntilTheServerAcceptsThem() throws Exception {
        Phone.launch();
        String user = TIGApplication.getUserInfo().getUserId();
        TIGApplication.getAdsChecker().reset();
        TIGApplication.getAdsChecker().updatePvData("3");
        // Switching to an unknown id makes the backend refuse the report while the counters still
        // hold one view for advert 3.
        TIGApplication.getUserInfo().setUserId("NOSUCH1"); // the server refuses an unknown user
        TIGApplication.getService().sendAdsCountingInfo();
        // Waiting for the request count confirms the report was sent before the test checks that
        // the counters survived its refusal.
        Phone.waitFor(() -> server.requestCount("app/advert") == 1);
        Thread.sleep(300); // the refusal is on its way back
        // Runs the main-looper work posted when the refusal came back, so the assertion below sees
        // the counter after the response was handled.
        Phone.idle();
        // A count of exactly 1 means the refused report neither cleared nor doubled the counter.
        assertEquals(Integer.valueOf(1), TIGApplication.getAdsChecker().getPvCounter().get("3"));

        TIGApplication.getUserInfo().setUserId(user);
        TIGApplication.getService().sendAdsCountingInfo();
        // With the real id restored, the same single view is sent again and the counter empties.
        Phone.waitFor(() -> TIGApplication.getAdsChecker().getPvCounter().isEmpty());
        assertEquals(1, server.advertViews("3"));
    }

    @Test
    public void reminderAndMissionAlarmsNotifyAndTheMissionEndClearsTheHeldMissionGold() {
        // Starts the service without the UI; Phone.startRequestedServices then runs the queued
        // start, so the service is live for the alarms below.
        TIGService.startService(app);
        Phone.startRequestedServices();
        // With the service running, the receiver does the alarm's work itself and starts nothing,
        // hence false.
        assertFalse(receive(ALARM + "NOTIFICATION"));
        assertTrue(notificationTexts().contains(app.getString(R.string.notification_content_text2)));

        // A held amount of 50 lets the assertion below show that the mission end resets it to 0.
        AppUtils.setSharedPref("mission_gold", 50);
        assertFalse(receive(ALARM + "MISSION_END"));
        assertTrue(notificationTexts().contains(app.getString(R.string.notification_mission_content_text)));
        assertEquals(0, AppUtils.getSharedPrefInt("mission_gold"));

        // Cleared first, so a true value read afterwards can only come from the NEXT_MISSION
        // alarm.
        TIGService.setIsMissionReady(false);
        assertFalse(receive(ALARM + "NEXT_MISSION"));
        assertTrue(TIGService.getMissionReady());
    }

    @Test
    public void withoutARunningServiceTheAlarmsStartItInsteadOfDoingTheirWork() {
        // The same 50 as above; here it must survive because no mission-end work runs.
        AppUtils.setSharedPref("mission_gold", 50);
        for (String alarm : new String[] {"MISSION_END", "NEXT_MISSION", "ADS_UPDATE", "NOTIFICATION"}) {
            // The alarm name is the failure message; each alarm, finding no running service, must
            // queue a TIGService start.
            assertTrue(alarm, receive(ALARM + alarm));
        }
        // No notification, unchanged gold and zero advert requests together show that none of the
        // four alarms did its own work.
        assertTrue(notificationTexts().isEmpty());
        assertEquals(50, AppUtils.getSharedPrefInt("mission_gold"));
        assertEquals(0, server.requestCount("app/advert"));
    }

    @Test
    public void aStoppedServiceIsRestartedByAlarmWithTheLockScreenOnAndAtBootUnlessTheUserLeft() {
        // With the lock screen off, a destroyed service is not brought back when RESTART fires.
        TIGApplication.getUserInfo().setUserLockScreen("N");
        // Built directly rather than launched, so create and one start command run without the
        // activity (flags 0, startId 1).
        ServiceController<TIGService> off = Robolectric.buildService(TIGService.class).create().startCommand(0, 1);
        // A non-null small icon shows the service went to the foreground with a complete
        // notification.
        assertNotNull(shadowOf(off.get()).getLastForegroundNotification().getSmallIcon());
        off.destroy();
        assertFalse(TIGService.isRunning());
        // Destroying arms a restart alarm repeating every minute (60 * 1000 = 60,000 ms) and
        // cancels the ad update and reminder alarms.
        assertEquals(60 * 1000L, alarm(ALARM + "RESTART").getIntervalMs());
        assertNull(alarm(ALARM + "ADS_UPDATE"));
        assertNull(alarm(ALARM + "NOTIFICATION"));
        // Lock screen off: the restart alarm starts nothing.
        assertFalse(receive(ALARM + "RESTART"));

        TIGApplication.getUserInfo().setUserLockScreen("Y");
        // Not sent through receive(), because here the queued start must be run by
        // Phone.startRequestedServices rather than only read from the queue.
        new TIGReceiver().onReceive(app, new Intent(ALARM + "RESTART"));
        Phone.startRequestedServices();
        assertTrue(TIGService.isRunning());
        // Once the service is running again, its restart alarm is gone.
        assertNull(alarm(ALARM + "RESTART"));

        // Boot starts the service while already_leave_user is unset.
        assertTrue(receive("android.intent.action.BOOT_COMPLETED"));
        // Once this preference marks the user as having left, boot starts nothing.
        AppUtils.setSharedPref("already_leave_user", true);
        assertFalse(receive("android.intent.action.BOOT_COMPLETED"));
    }
}
