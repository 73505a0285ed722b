/*
 * Tests the More tab's menu. Each test launches the main screen, selects the fifth tab and works
 * its buttons. It then checks selection state, toasts, dialogs, started intents, preferences,
 * scheduled alarms and what the fake backend recorded. leaveAndComeBack pauses and resumes the
 * activity through instrumentation, so the fragment's refresh on resume runs. Server-side effects
 * are asynchronous, so the tests wait for them on the backend's user record with Phone.waitFor
 * before comparing request counts.
 */
package com.pelnemex.is.gold.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pelnemex.is.gold.Phone;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.backend.BackendServer;
import com.pelnemex.is.gold.view.popup.LeavePopup;
import com.pelnemex.is.gold.view.popup.LockScreenSettingPopup;
import com.pelnemex.is.gold.view.popup.NoticePopup;
import com.pelnemex.is.gold.view.popup.PolicyPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(Phone.Runner.class)
public class MoreInfoFragmentTest {
    private BackendServer server;
    /**
     * Set by openMoreTab and used by every helper that reads started activities, dialogs or
     * alarms.
     */
    private MainFActivity main;

    @Before
    public void setUp() throws Exception {
        server = Phone.setUp();
    }

    @After
    public void tearDown() {
        Phone.tearDown();
    }

    private View openMoreTab() throws Exception {
        main = Phone.launch();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
        Phone.idle();
        MoreInfoFragment more = Phone.fragment(main, MoreInfoFragment.class);
        // The fragment must be resumed, so its view shows the current state before the test reads
        // it.
        assertTrue(more.isResumed());
        return more.getView();
    }

    private void leaveAndComeBack() {
        // Pause then resume on the same activity without recreating it, so views found earlier
        // stay valid.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Phone.idle();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idles after the click, so posted work such as toasts and dialogs is in place before the
        // assertions run.
        Phone.idle();
    }

    private BackendServer.User user() {
        // Looks up the backend's record for the signed-in user; the fields read from it change as
        // requests arrive.
        return server.findUser(TIGApplication.getUserInfo().getUserId());
    }

    @Test
    public void turningTheLockScreenOffAsksFirstAndTheServerRecordsIt() throws Exception {
        View more = openMoreTab();
        View lock = more.findViewById(R.id.menu_lock_btn);
        // The selected state mirrors the lock screen being on.
        assertTrue(lock.isSelected());

        click(more, R.id.menu_lock_btn);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof LockScreenSettingPopup);
        // Closing the confirmation leaves the setting on.
        ask.findViewById(R.id.close_btn).performClick();
        Phone.idle();
        assertFalse(ask.isShowing());
        assertTrue(lock.isSelected());

        click(more, R.id.menu_lock_btn);
        ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.ok_btn).performClick();
        Phone.idle();
        // The server's record changes to N only after the confirm; the test waits because the
        // request is asynchronous.
        Phone.waitFor(() -> "N".equals(user().useLockscreen));
        assertFalse(lock.isSelected());
        assertEquals(main.getString(R.string.popup_lock_screen_setting_unlock), ShadowToast.getTextOfLatestToast());

        click(more, R.id.menu_lock_btn); // turning it on again asks nothing
        // The latest dialog is still the earlier one, so no new confirmation opened.
        assertSame(ask, ShadowDialog.getLatestDialog());
        Phone.waitFor(() -> "Y".equals(user().useLockscreen));
        assertTrue(lock.isSelected());
        // Two requests: one for off and one for on.
        assertEquals(2, server.requestCount("app/lockscreen"));
    }

    @Test
    public void theServerIsToldOfTheLockScreenSettingOnlyWhenItChanges() throws Exception {
        Phone.launch();
        Context app = TIGApplication.getInstance();
        // The sequence is on, off, off, on; with the setting starting on, only the two real
        // changes reach the server, which the count of 2 below checks.
        TIGApplication.setLockScreen(app, true);
        TIGApplication.setLockScreen(app, false);
        Phone.waitFor(() -> "N".equals(user().useLockscreen));
        TIGApplication.setLockScreen(app, false);
        TIGApplication.setLockScreen(app, true);
        Phone.waitFor(() -> "Y".equals(user().useLockscreen));
        // Several idle passes let any late request land, so the count cannot grow after it is
        // read.
        for (int i = 0; i < 5; i++) {
            Phone.idle();
        }
        assertEquals(2, server.requestCount("app/lockscreen"));
        // The last value, on, is stored locally; false is the default, so the read fails if
        // nothing was stored.
        assertTrue(AppUtils.getSharedPrefBoolean("use_lock_screen_setting", false));
    }

    @Test
    public void aNewNoticeShowsTheBadgeUntilItIsRead() throws Exception {
        server.setNotice("3", "점검 안내");
        View more = openMoreTab();
        // The badge is the new-icon view inside the notice menu button.
        View badge = more.findViewById(R.id.menu_notice_btn).findViewById(R.id.new_icon_image);
        assertEquals(View.VISIBLE, badge.getVisibility());

        NoticePopup notice = null;
        // Keeps the last notice found among the shown dialogs.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof NoticePopup) {
                notice = (NoticePopup) dialog;
            }
        }
        assertNotNull(notice);
        notice.findViewById(R.id.ok_btn).performClick();
        Phone.idle();
        // The badge refreshes on resume, so the activity is paused and resumed after the notice is
        // read.
        leaveAndComeBack();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(3, AppUtils.getSharedPrefInt("last_notice_index_key"));
    }

    @Test
    public void theVersionCheckToastsWhenCurrentAndOffersTheStoreWhenNot() throws Exception {
        View more = openMoreTab();
        View badge = more.findViewById(R.id.menu_recent_btn).findViewById(R.id.new_icon_image);
        // The badge is hidden while the installed version is current.
        assertEquals(View.GONE, badge.getVisibility());
        click(more, R.id.menu_recent_btn);
        assertEquals(main.getString(R.string.popup_recent_version_description), ShadowToast.getTextOfLatestToast());

        TIGApplication.getUserInfo().setLastAppVersion("2"); // as a later sign-in would report
        // Resuming rereads the last version, which shows the badge.
        leaveAndComeBack();
        assertEquals(View.VISIBLE, badge.getVisibility());
        click(more, R.id.menu_recent_btn);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.common_recent_update_popup_message),
                ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, update.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility()); // not forced
        // Positive opens the store page built from the backend's package setting and kills the
        // process.
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + server.setting("package"), store.getDataString());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private boolean reminderArmed() {
        // Reads the action from each alarm's saved intent; returns true when any alarm is the
        // reminder.
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms()) {
            if ("action.time.is.gold.NOTIFICATION".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theAlarmButtonTurnsTheReminderOffAndOnAndRemembersIt() throws Exception {
        View more = openMoreTab();
        View alarm = more.findViewById(R.id.menu_alarm_btn);
        assertTrue(alarm.isSelected());

        click(more, R.id.menu_alarm_btn);
        assertFalse(alarm.isSelected());
        // Turning it off clears the application flag and the alarm_setting preference, shows the
        // off toast and removes the reminder alarm.
        assertFalse(TIGApplication.isUsingAlarm());
        // true is passed as the default, so this fails if nothing was stored.
        assertFalse(AppUtils.getSharedPrefBoolean("alarm_setting", true));
        assertEquals(main.getString(R.string.menu_alarm_off_toast_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(reminderArmed());

        click(more, R.id.menu_alarm_btn);
        assertTrue(alarm.isSelected());
        // false is passed as the default, so only a stored true passes.
        assertTrue(AppUtils.getSharedPrefBoolean("alarm_setting", false));
        assertEquals(main.getString(R.string.menu_alarm_on_toast_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(reminderArmed());
    }

    @Test
    public void theOtherMenuButtonsOpenTheirPagesAndPopups() throws Exception {
        View more = openMoreTab();
        click(more, R.id.menu_notice_btn);
        assertEquals("http://notice.example/list", shadowOf(main).getNextStartedActivity().getDataString());
        click(more, R.id.menu_help_btn);
        assertEquals("http://help.example/6", shadowOf(main).getNextStartedActivity().getDataString());

        click(more, R.id.menu_question_btn);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(TIGApplication.getUserInfo().getUserId()));
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, which
        // leads the fragment to its no-mail-app toast.
        shadowOf(TIGApplication.getInstance()).checkActivities(true); // and on a phone with no mail app
        click(more, R.id.menu_question_btn);
        assertEquals(main.getString(R.string.ask_email_no_mail_app), ShadowToast.getTextOfLatestToast());
        // Turned back off, so later taps start activities without resolving them.
        shadowOf(TIGApplication.getInstance()).checkActivities(false);

        // The hidden menu group is shown and hidden by the more button.
        View hidden = more.findViewById(R.id.hideMenuLayout);
        click(more, R.id.menu_more_btn);
        assertTrue(hidden.isShown());
        click(more, R.id.menu_agreement_btn);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PolicyPopup);
        click(more, R.id.menu_private_btn);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PolicyPopup);
        click(more, R.id.menu_leave_btn);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LeavePopup);
        click(more, R.id.menu_more_btn);
        assertFalse(hidden.isShown());

        click(more, R.id.menu_store_btn);
        // The store button moves the main pager to page 3, the shop.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.fragment_viewpager)).getCurrentItem());
    }
}
