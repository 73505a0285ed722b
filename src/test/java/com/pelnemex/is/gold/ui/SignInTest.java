/*
 * Drives the intro screen's sign-in against the in-memory BackendServer and checks each way it can
 * end. A normal start stores the server's user, adverts and missions and opens MainFActivity. A
 * forced update sends the user to the store and kills the process. A refusal, an HTTP error, a
 * stopped server, no network or a phone without a SIM number each stop on a message dialog. setUp
 * takes the server from Phone.setUp before each test, and tearDown calls Phone.tearDown after it.
 * The private helpers start a fresh IntroActivity and wait for the next dialog it shows.
 */
package com.pelnemex.is.gold.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.pelnemex.is.gold.Phone;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.backend.BackendServer;
import com.pelnemex.is.gold.data.AdsInfo;
import com.pelnemex.is.gold.data.MissionInfo;
import com.pelnemex.is.gold.database.GoldDatabase;
import com.pelnemex.is.gold.view.popup.NoticePopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(Phone.Runner.class)
public class SignInTest {
    /**
     * Each test uses this handle to read accounts, change settings or stop the server.
     */
    private BackendServer server;
    /**
     * The application instance: its shadow gives the bound service connections, and its resources
     * give the expected message strings.
     */
    private TIGApplication app;

    @Before
    public void setUp() throws Exception {
        server = Phone.setUp();
        app = TIGApplication.getInstance();
    }

    @After
    public void tearDown() {
        Phone.tearDown();
    }

    @Test
    public void signInSavesTheServersUserAdvertsAndMissionsAndOpensTheMainScreen() throws Exception {
        // Phone.launch returns the MainFActivity reached after sign-in, so the rest compares what
        // the app stored with the server's own record.
        MainFActivity main = Phone.launch();

        assertNotNull(main);
        GoldDatabase db = TIGApplication.getDBManager();
        // The stored user id is the server's uu_number, which is the key that findUser looks up.
        String code = db.readUserInfo().getUserId();
        BackendServer.User user = server.findUser(code);
        assertNotNull(user);
        // Gold is kept as text in the app's database, so the server's int is turned into a String
        // before comparing.
        assertEquals(String.valueOf(user.gold), db.readUserInfo().getGold());
        // The advertising id the app holds must equal the one the server recorded from app/start.
        assertEquals(TIGApplication.getUserInfo().getAdid(), user.adid);
        List<String> adverts = new ArrayList<>();
        for (AdsInfo ad : db.readAdsInfoAll()) {
            adverts.add(ad.getIndex());
        }
        // the first slot is the app's own entry in place of the server's first advert
        assertEquals(Arrays.asList(null, "2", "3"), adverts);
        List<String> missions = new ArrayList<>();
        for (MissionInfo mission : db.readMissionsInfo()) {
            missions.add(mission.getIndex());
        }
        // Missions keep the server's indexes and order, with no slot replaced as in the advert
        // list.
        assertEquals(Arrays.asList("1", "2"), missions);
    }

    @Test
    public void aStartReplyWhileTheServiceIsDisconnectedStillOpensTheMainScreen() throws Exception {
        // The first bound service connection is disconnected before the intro starts, to show that
        // the start reply does not need the service connected.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(null);
        final IntroActivity intro = startIntro();
        // The start reply arrives over HTTP, so the test waits until the intro is finishing before
        // it reads the next started activity.
        Phone.waitFor(() -> intro.isFinishing());

        assertEquals(MainFActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateSendsToTheStoreWithNoWayOn() throws Exception {
        server.setForceUpdate("1", "업데이트가 필요합니다"); // the app's own version code
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The update notice is a NoticePopup rather than an AlertDialog, so the wait is on its
        // type.
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticePopup);

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("업데이트가 필요합니다",
                ((TextView) popup.findViewById(R.id.notice_text_view)).getText().toString());
        // With the close button gone, OK is the only way out of the popup.
        assertEquals(View.GONE, popup.findViewById(R.id.close_btn).getVisibility());
        popup.findViewById(R.id.ok_btn).performClick();

        // OK starts exactly one activity, the store page; the second getNextStartedActivity gives
        // null, so MainFActivity was not started as well.
        Intent store = shadowOf(intro).getNextStartedActivity();
        assertEquals("market://details?id=com.pelnemex.gift", store.getDataString());
        assertNull(shadowOf(intro).getNextStartedActivity());
        // The process is killed instead of the intro being finished, and no user row has been
        // saved.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(intro.isFinishing());
        assertEquals(0, TIGApplication.getDBManager().getUserInfoRowCount());
    }

    @Test
    public void updateForcedOnlyForOlderVersionsLetsTheAppStart() throws Exception {
        // Version 0 is below the app's version code 1, and the update applies only up to and
        // including the given code, so it does not apply here.
        server.setForceUpdate("0", null);

        assertNotNull(Phone.launch());
    }

    @Test
    public void serverRefusalsShowTheirMessageAndTheButtonCloses() throws Exception {
        // a request without the device's id is refused with the server's own message
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        // The ANDROID_ID set to null above leaves the request without android_id, so app/start
        // answers with the server's refusal text.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals("잘못된 요청입니다.", waitForMessage(intro));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Phone.idle runs the work posted by the button click before isFinishing is read.
        Phone.idle();
        assertTrue(intro.isFinishing());

        // The request path becomes missing/app/start, which does not start with app/, so the
        // server answers 404.
        AppUtils.setSharedPref("api_base_url", server.baseUrl() + "missing/"); // an HTTP error
        // An HTTP error status gives the not-received message, which differs from the
        // not-connected message checked next.
        assertEquals(app.getString(R.string.common_not_received_msg_frome_server), waitForMessage(startIntro()));

        // Once stopped, the server no longer accepts connections, so the request fails before any
        // reply.
        server.stop();
        assertEquals(app.getString(R.string.common_not_connected_msg_frome_server), waitForMessage(startIntro()));
    }

    @Test
    public void noNetworkAndAPhoneWithoutSimNumberStopAtTheirMessage() throws Exception {
        // An empty line-1 number is enough to stop the start with the unavailable-user message.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("");
        assertEquals(app.getString(R.string.un_avalable_user_popup_message), waitForMessage(startIntro()));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the intro shows its not-connected message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(app.getString(R.string.common_network_not_connected), waitForMessage(startIntro()));
        // The count is still 0 after both cases, so neither of them sent app/start.
        assertEquals(0, server.requestCount("app/start"));
    }

    /**
     * Each call builds and sets up a new IntroActivity, so one test can start the intro several
     * times.
     */
    private static IntroActivity startIntro() {
        return Robolectric.buildActivity(IntroActivity.class).setup().get();
    }

    /** The message of the next dialog that the intro screen shows, once it shows. */
    private static String waitForMessage(IntroActivity intro) throws InterruptedException {
        // The previous latest dialog is kept first, so a dialog left over from an earlier intro in
        // the same test is not taken for the new one.
        final Dialog before = ShadowDialog.getLatestDialog();
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // The intro must still be open while its message is shown.
        assertFalse(intro.isFinishing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
