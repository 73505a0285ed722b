/*
 * Checks leaving the service through LeavePopup. A chosen reason is sent as app/leave. On success
 * the app shows a toast; at least 1900 ms later it has stopped and unbound TIGService, kept only
 * already_leave_user in its preferences, emptied its user and advert tables and killed its own
 * process. A server refusal or a stopped server gives a toast and leaves the account, the data and
 * the process as they were. The class fixes a 360 by 640 dp screen so all six reasons are laid out
 * as list children; the second test turns it to landscape, where fewer rows fit.
 */
package com.pelnemex.is.gold.view.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelnemex.is.gold.Phone;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.backend.BackendServer;
import com.pelnemex.is.gold.service.TIGService;
import com.pelnemex.is.gold.ui.MainFActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** A common phone screen: on Robolectric's default 470 dp height the sixth reason is off screen. */
@RunWith(Phone.Runner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LeavePopupTest {
    private BackendServer server;
    private MainFActivity main;

    @Before
    public void setUp() throws Exception {
        server = Phone.setUp();
        main = Phone.launch();
    }

    @After
    public void tearDown() {
        Phone.tearDown();
    }

    /**
     * Clicks a view in the popup, then runs the main looper's pending work.
     */
    private static void click(Dialog popup, int id) {
        popup.findViewById(id).performClick();
        Phone.idle();
    }

    @Test
    public void leavingSendsTheReasonThenWipesTheAppAndEndsTheProcess() throws Exception {
        String code = TIGApplication.getUserInfo().getUserId();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
        Phone.idle();
        main.findViewById(R.id.menu_more_btn).performClick();
        Phone.idle();
        main.findViewById(R.id.menu_leave_btn).performClick();
        Phone.idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView reasons = (RecyclerView) popup.findViewById(R.id.reason_list);
        // RecyclerView has children only for rows it has laid out, so 6 here depends on the 640 dp
        // height set on the class.
        assertEquals(6, reasons.getChildCount());
        TextView third = (TextView) reasons.getChildAt(2).findViewById(R.id.reason_text_view);
        assertEquals(main.getString(R.string.popup_leave_reason_item_3), third.getText().toString());
        assertFalse(popup.findViewById(R.id.leave_btn).isEnabled());

        // Selecting a row enables the leave button.
        reasons.getChildAt(2).performClick();
        assertTrue(reasons.getChildAt(2).isSelected());
        assertTrue(popup.findViewById(R.id.leave_btn).isEnabled());
        click(popup, R.id.leave_btn);
        Phone.waitFor(() -> server.leaveReasons().containsKey(code));
        // The third row, at position 2, sends reason 3, and the server has dropped the account.
        assertEquals("3", server.leaveReasons().get(code));
        assertNull(server.findUser(code));
        Phone.waitFor(() -> main.getString(R.string.popup_leave_toast_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowProcess.wasKilled(Process.myPid())); // the toast is read first

        // Marks the clock at the toast, to measure the delay before the kill.
        long toast = SystemClock.uptimeMillis();
        // Runs main-looper tasks one at a time and stops at the kill, with a cap of 1000 tasks so
        // a missing kill fails the assertion instead of looping forever.
        for (int i = 0; i < 1000 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // nothing runs after the kill, as on a phone
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // At least 1900 ms of uptime passed between the toast and the kill.
        assertTrue(SystemClock.uptimeMillis() - toast >= 1900);
        // The service was stopped and its connection unbound as part of leaving.
        Intent stopped = shadowOf(TIGApplication.getInstance()).getNextStoppedService();
        assertEquals(TIGService.class.getName(), stopped.getComponent().getClassName());
        assertFalse(shadowOf(TIGApplication.getInstance()).getUnboundServiceConnections().isEmpty());
        // already_leave_user is the only key left in the shared preferences, and isLeavedUser
        // reports it.
        assertEquals(Arrays.asList("already_leave_user"), Arrays.asList(AppUtils.getSharedPref().getAll().keySet().toArray()));
        assertTrue(TIGApplication.isLeavedUser());
        assertEquals(0, TIGApplication.getDBManager().getUserInfoRowCount());
        assertEquals(0, TIGApplication.getDBManager().getAdsInfoRowCount());
    }

    @Test
    public void aRefusalOrANetworkFailureKeepsTheAccountAndTheApp() throws Exception {
        String code = TIGApplication.getUserInfo().getUserId();
        // The server has no account for this id, so app/leave fails at its user lookup and the app
        // shows the unregistered-user message.
        TIGApplication.getUserInfo().setUserId("NOBODY7"); // an account the server does not know
        RuntimeEnvironment.setQualifiers("+land"); // a phone turned: not every reason fits
        List<String> six = Arrays.asList("a", "b", "c", "d", "e", "f");
        // Builds LeavePopup directly with six plain labels, skipping the menu.
        Dialog popup = new LeavePopup(main, six);
        popup.show();
        Phone.idle();
        RecyclerView list = (RecyclerView) popup.findViewById(R.id.reason_list);
        // In landscape fewer than six rows are laid out.
        assertTrue(list.getChildCount() < six.size());
        // Clicking row 1 and then row 0 leaves only row 0 selected, so a new choice clears the
        // previous one.
        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        assertTrue(list.getChildAt(0).isSelected());
        assertFalse(list.getChildAt(1).isSelected());
        click(popup, R.id.leave_btn);
        Phone.waitFor(() -> "등록되지 않은 사용자입니다.".equals(ShadowToast.getTextOfLatestToast()));

        // The real id is put back before the server stops, so the second failure comes from the
        // connection and not from the lookup.
        TIGApplication.getUserInfo().setUserId(code);
        server.stop();
        popup = new LeavePopup(main, Arrays.asList("a", "b"));
        popup.show();
        Phone.idle();
        ((RecyclerView) popup.findViewById(R.id.reason_list)).getChildAt(0).performClick();
        click(popup, R.id.leave_btn);
        Phone.waitFor(() -> "정상적으로 처리되지 않았습니다.".equals(ShadowToast.getTextOfLatestToast()));

        // Three seconds is more than the 1900 ms that the success case takes before the kill, so
        // no delayed kill is waiting after either failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // The server keeps the account and records no reason, and the app keeps its single user
        // row.
        assertNotNull(server.findUser(code));
        assertTrue(server.leaveReasons().isEmpty());
        assertFalse(TIGApplication.isLeavedUser());
        assertEquals(1, TIGApplication.getDBManager().getUserInfoRowCount());
    }
}
