/*
 * Exercises the recommender-code popup against the in-memory BackendServer. A valid code from
 * another user credits both accounts and marks the app as done. Codes of the wrong length, or the
 * user's own code, are refused in the app without a request. A server refusal changes nothing.
 * Cancelling stops only the automatic popup. Each test signs in through Phone.launch, then
 * registers an Otto subscriber so goldEvents counts the GoldUpdateEvent posts. Two
 * shared-preference keys carry the outcome: already_done_recommand becomes Y only on success,
 * while recommendar_input_check turns true on success and on cancel.
 */
package com.pelnemex.is.gold.view.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnemex.is.gold.Phone;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.b.InstanceProvider;
import com.pelnemex.is.gold.backend.BackendServer;
import com.pelnemex.is.gold.model.GoldUpdateEvent;
import com.pelnemex.is.gold.ui.MainFActivity;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(Phone.Runner.class)
public class InputRecommenderPopupTest {
    private BackendServer server;
    private MainFActivity main;
    /**
     * Counts the GoldUpdateEvent posts seen by the subscriber from setUp; JUnit makes a new test
     * instance for each test, so it starts at 0 every time.
     */
    private int goldEvents;

    @Before
    public void setUp() throws Exception {
        server = Phone.setUp();
        main = Phone.launch();
        // The anonymous object is the subscriber, and its @Subscribe method gets each
        // GoldUpdateEvent posted through InstanceProvider.getInstance().
        InstanceProvider.getInstance().register(new Object() {
            @Subscribe
            public void onGold(GoldUpdateEvent event) {
                goldEvents++;
            }
        });
    }

    @After
    public void tearDown() {
        Phone.tearDown();
    }

    private InputRecommenderPopup openFromMenu() {
        // false is the menu path; the cancel test passes true for the automatic path, which stays
        // closed after a cancel while this path still opens.
        TIGApplication.showRecommendarPopup(main, false);
        Phone.idle();
        return (InputRecommenderPopup) ShadowDialog.getLatestDialog();
    }

    /**
     * Types the code and presses OK; Phone.idle runs the click's posted work, but the server's
     * reply may still be pending, so callers wait for it where they need it.
     */
    private static void enter(Dialog popup, String code) {
        ((EditText) popup.findViewById(R.id.code_edit_text)).setText(code);
        popup.findViewById(R.id.ok_btn).performClick();
        Phone.idle();
    }

    /**
     * Reads the server's record for the signed-in user again on each call, so the checks see
     * changes made by requests.
     */
    private BackendServer.User me() {
        return server.findUser(TIGApplication.getUserInfo().getUserId());
    }

    @Test
    public void anotherUsersCodeFromTheMoreTabEarnsTheRewardForBoth() throws Exception {
        BackendServer.User friend = server.addUser("a-friends-phone");
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
        Phone.idle();
        main.findViewById(R.id.menu_input_code_btn).performClick();
        Phone.idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof InputRecommenderPopup);
        // The popup shows the recommend_gold setting exactly as the server holds it.
        assertEquals(server.setting("recommend_gold"),
                ((TextView) popup.findViewById(R.id.gold_text)).getText().toString());

        // friend.uuNumber is a number from 1000000 to 9999999, so it always has the seven
        // characters the app's length check wants.
        enter(popup, friend.uuNumber);
        Phone.waitFor(() -> !popup.isShowing());
        assertEquals(friend.uuNumber, me().recommender);
        // The friend gains one friend and the same bonus, and the app's stored gold matches the
        // server's new total for this user.
        assertEquals(1, friend.friends);
        assertEquals(String.valueOf(me().gold), TIGApplication.getUserInfo().getGold());
        assertEquals("Y", AppUtils.getSharedPrefString("already_done_recommand", "N"));
        assertTrue(AppUtils.getSharedPrefBoolean("recommendar_input_check", false));
        // A success posts exactly one gold update.
        assertEquals(1, goldEvents);
        assertEquals(main.getString(R.string.popup_input_recommendar_success), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.menu_input_code_btn).performClick(); // a second time it only says so
        Phone.idle();
        // assertSame shows that no new dialog was created; the second press only gives a toast.
        assertSame(popup, ShadowDialog.getLatestDialog());
        assertEquals(main.getString(R.string.my_info_already_input_recommand), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeOfAnotherLengthOrYourOwnIsRefusedBeforeAsking() throws Exception {
        Dialog popup = openFromMenu();
        // ABC123 has six characters, so the app's length check refuses it.
        enter(popup, "ABC123");
        assertEquals("추천인 코드는 7자리 입니다.", ShadowToast.getTextOfLatestToast());
        // The user's own id has the right length but is refused by the app itself, since the
        // request count below stays 0.
        enter(popup, TIGApplication.getUserInfo().getUserId());
        assertEquals("자신의 추천인 코드는 입력할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        assertEquals(0, server.requestCount("app/recommender"));
    }

    @Test
    public void aRefusalShowsTheServersReasonAndChangesNothing() throws Exception {
        String gold = TIGApplication.getUserInfo().getGold();
        Dialog popup = openFromMenu();
        // ZZZZZZZ has seven characters but matches no account, so the server refuses it with its
        // own reason and the popup stays open.
        enter(popup, "ZZZZZZZ");
        Phone.waitFor(() -> "존재하지 않는 추천인 코드입니다.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(popup.isShowing());
        assertNull(me().recommender);
        assertEquals(gold, TIGApplication.getUserInfo().getGold());
        assertEquals("N", AppUtils.getSharedPrefString("already_done_recommand", "N"));
        assertFalse(AppUtils.getSharedPrefBoolean("recommendar_input_check", false));
        assertEquals(0, goldEvents);
    }

    @Test
    public void cancellingStopsTheAutomaticPopupButNotTheMenu() throws Exception {
        Dialog popup = openFromMenu();
        // Cancel closes the popup without sending a code.
        popup.findViewById(R.id.cancel_btn).performClick();
        Phone.idle();
        assertFalse(popup.isShowing());
        // Cancel sets recommendar_input_check as a success does, but leaves already_done_recommand
        // at N.
        assertTrue(AppUtils.getSharedPrefBoolean("recommendar_input_check", false));
        assertEquals("N", AppUtils.getSharedPrefString("already_done_recommand", "N"));

        // With the check set, the automatic path shows nothing, so the latest dialog is still the
        // cancelled one; the menu path then shows the popup again.
        TIGApplication.showRecommendarPopup(main, true);
        assertSame(popup, ShadowDialog.getLatestDialog());
        assertTrue(openFromMenu().isShowing());
    }
}
