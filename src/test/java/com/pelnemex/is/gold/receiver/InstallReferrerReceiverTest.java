/*
 * Tests the receiver for the install referrer broadcast. A numeric referrer is stored as the
 * user's referrer id. Once the main screen is ready, the app offers that code in an
 * InputRecommenderPopup, and confirming it credits both users on the backend.
 */
package com.pelnemex.is.gold.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.pelnemex.is.gold.Phone;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.backend.BackendServer;
import com.pelnemex.is.gold.view.popup.InputRecommenderPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(Phone.Runner.class)
public class InstallReferrerReceiverTest {
    private final TIGApplication app = TIGApplication.getInstance();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Phone.setUp();
    }

    @After
    public void tearDown() {
        Phone.tearDown();
    }

    private void referrer(String value) {
        new InstallReferrerReceiver().onReceive(app,
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", value));
    }

    @Test
    public void anotherUsersCodeAsReferrerIsOfferedInThePopupOnTheMainScreenAndCreditsBoth() throws Exception {
        BackendServer.User friend = server.addUser("a-friends-phone");
        Phone.launch();
        Phone.waitFor(() -> app.isReadyToStart()); // the first-run guide has counted down
        // The friend's code comes from addUser on the backend, so the recommend request names a
        // user the server knows.
        referrer(friend.uuNumber);
        assertEquals(friend.uuNumber, TIGApplication.getUserInfo().getReferrerId());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof InputRecommenderPopup);
        EditText code = popup.findViewById(R.id.code_edit_text);
        assertEquals(friend.uuNumber, code.getText().toString());

        popup.findViewById(R.id.ok_btn).performClick();
        BackendServer.User me = server.findUser(TIGApplication.getUserInfo().getUserId());
        // The recommend reply arrives on another thread, and waitFor runs the looper until the
        // backend has recorded the friend as recommender.
        Phone.waitFor(() -> friend.uuNumber.equals(me.recommender));
        int bonus = Integer.parseInt(server.setting("recommend_gold"));
        // Both accounts are expected at 1000 gold plus the recommend_gold bonus, and the friend's
        // friend count goes from 0 to 1.
        assertEquals(1000 + bonus, me.gold);
        assertEquals(1000 + bonus, friend.gold);
        assertEquals(1, friend.friends);
    }

    @Test
    public void aNonNumericReferrerIsIgnoredAndNoPopupOpensBeforeTheMainScreen() {
        // A referrer with letters and an empty referrer are both dropped, while the seven digits
        // below are kept.
        referrer("ABCD234");
        referrer("");
        assertNull(TIGApplication.getUserInfo().getReferrerId());
        referrer("3456789");
        assertEquals("3456789", TIGApplication.getUserInfo().getReferrerId());
        // No popup opens because this test never launched the main screen.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
