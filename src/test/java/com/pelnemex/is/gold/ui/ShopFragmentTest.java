/*
 * Tests the shop page opened through the main activity. Withdrawal buttons show either a
 * confirmation popup or a shortage toast, depending on the user's gold. The invite popup shares
 * the user's code, and the remaining button only shows a toast. tap clears earlier started
 * activities and idles before clicking, so each call returns only the intent its own click
 * started, whether the button sits in the shop or in a popup's decor view.
 */
package com.pelnemex.is.gold.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelnemex.is.gold.Phone;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.backend.BackendServer;
import com.pelnemex.is.gold.view.popup.InviteFriendsPopup;
import com.pelnemex.is.gold.view.popup.WithdrawalPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(Phone.Runner.class)
public class ShopFragmentTest {
    private BackendServer server;
    /**
     * Set by openShop; tap reads started activities from its shadow.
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

    private View openShop() throws Exception {
        main = Phone.launch();
        main.goToShopFragment();
        // The shop is page 3 of the main pager.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.fragment_viewpager)).getCurrentItem());
        return Phone.fragment(main, ShopFragment.class).getView();
    }

    /** Taps a button (of the shop or a popup) and returns what it started. */
    private Intent tap(View root, int id) {
        shadowOf(main).clearNextStartedActivities();
        Phone.idle(); // ButterKnife takes one click a frame
        root.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void shopWithdrawsWithEnoughGoldInvitesFriendsAndIsPreparingTheRest() throws Exception {
        Phone.installApp("com.kakao.talk");
        // Gold is set on the backend before launch, so the signed-in user holds exactly
        // 12,000,000, the threshold for the 30 withdrawal.
        server.addUser("9774d56d682e549c").gold = 12000000; // this phone's account
        View shop = openShop();
        String code = TIGApplication.getUserInfo().getUserId();

        tap(shop, R.id.withdrawal_30_btn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof WithdrawalPopup);
        // Confirming opens a web page and closes the popup.
        assertEquals("http://plus.kakao.com/home/example", tap(confirm.getWindow().getDecorView(), R.id.ok_btn).getDataString());
        assertFalse(confirm.isShowing());

        tap(shop, R.id.invite_btn);
        Dialog invite = ShadowDialog.getLatestDialog();
        assertTrue(invite instanceof InviteFriendsPopup);
        View popup = invite.getWindow().getDecorView();
        assertEquals(code, ((TextView) popup.findViewById(R.id.user_id)).getText().toString());
        Intent kakao = tap(popup, R.id.invite_friends_btn);
        assertEquals(Intent.ACTION_SEND, kakao.getAction());
        // The invite goes straight to the installed messenger package, with the user id as the
        // recommender code.
        assertEquals("com.kakao.talk", kakao.getPackage());
        assertTrue(kakao.getStringExtra(Intent.EXTRA_TEXT).contains("추천인 코드: " + code));
        // The second share button opens a chooser instead.
        assertEquals(Intent.ACTION_CHOOSER, tap(popup, R.id.share2_btn).getAction());
        assertEquals("http://community.example/guide/9", tap(popup, R.id.know_how_btn).getDataString());
        tap(popup, R.id.close_btn);
        assertFalse(invite.isShowing());

        tap(shop, R.id.shop_ready_btn);
        assertEquals("열심히 준비중입니다.^^", ShadowToast.getTextOfLatestToast());
    }

    private boolean confirms(View shop, String gold, int button) {
        // Gold is set locally as a string before each tap; the backend is not involved.
        TIGApplication.getUserInfo().setGold(gold);
        tap(shop, button);
        Dialog latest = ShadowDialog.getLatestDialog();
        // A showing withdrawal popup means there is enough gold; it is dismissed so the next check
        // starts clean.
        if (latest instanceof WithdrawalPopup && latest.isShowing()) {
            latest.dismiss();
            return true;
        }
        assertEquals("골드가 부족합니다.", ShadowToast.getTextOfLatestToast());
        // Reset so the next shortage check cannot pass on this toast.
        ShadowToast.reset();
        return false;
    }

    @Test
    public void withdrawalNeedsTwelveMillionGoldForThirtyAndNineteenMillionForFifty() throws Exception {
        View shop = openShop();
        // Each threshold is tried one below and exactly at it: 11,999,999 fails and 12,000,000
        // passes for 30, and 18,999,999 fails and 19,000,000 passes for 50, so the comparison is
        // at-least.
        assertFalse(confirms(shop, "11999999", R.id.withdrawal_30_btn));
        assertTrue(confirms(shop, "12000000", R.id.withdrawal_30_btn));
        assertFalse(confirms(shop, "18999999", R.id.withdrawal_50_btn));
        assertTrue(confirms(shop, "19000000", R.id.withdrawal_50_btn));
    }
}
