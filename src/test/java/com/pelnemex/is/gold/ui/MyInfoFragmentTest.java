package com.pelnemex.is.gold.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Each test gets a fresh local backend from Phone.setUp, and every launch signs in against it, so
 * the gold, invite and advert values below come from that server.
 */
@RunWith(Phone.Runner.class)
public class MyInfoFragmentTest {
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
     * The view under id must be a TextView, or the cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myInfoShowsGoldAndInvitesAndCountsAdViewsAndClicksForTheServer() throws Exception {
        MainFActivity main = Phone.launch();
        MyInfoFragment info = Phone.fragment(main, MyInfoFragment.class);
        View root = info.getView();
        assertEquals("1,000 골드", text(root, R.id.gold_text));
        assertEquals("초대한 친구 0명", text(root, R.id.friend_invite_num));
        assertEquals("+500", text(root, R.id.invite_gold_text));

        // the pager rolls by itself onto the AdMob page, which is skipped at once (no ad fills here) to
        // the advert, whose view is counted again
        Phone.fragment(main, ShopFragment.class).getAdViewPager().cancelTimer(); // the hidden shop rolls too
        LoopRecyclerViewPager pager = info.getAdViewPager();
        AdsRecyclerAdapter ads = (AdsRecyclerAdapter) pager.getAdapter();
        // The pager starts on the page of advert "2"; the indexes are advert indexes, not pager
        // positions.
        assertEquals("2", ads.getItem(pager.getActualCurrentPosition()).getIndex());
        int page = pager.getCurrentPosition();
        int views = TIGApplication.getAdsChecker().getPvCounter().get("2");
        // Running the main looper 5.1 s lets the roll fire once. The pager passes the AdMob page
        // and lands on the advert, so the position moves by two while the view count of "2" moves
        // by one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(page + 2, pager.getCurrentPosition());
        assertEquals(views + 1, (int) TIGApplication.getAdsChecker().getPvCounter().get("2"));
        // Cleared so the intent read below is the one the tap started, not one from the launch.
        shadowOf(main).clearNextStartedActivities();
        pager.getLayoutManager().findViewByPosition(pager.getCurrentPosition()).performClick();
        assertEquals("광고를 확인했습니다.", ShadowToast.getTextOfLatestToast());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://reward-app.example/ad/2", opened.getDataString());
        // Counts reach the server only when sent, and they arrive asynchronously, hence the wait.
        TIGApplication.getService().sendAdsCountingInfo();
        Phone.waitFor(() -> server.advertClicks("2") == 1);
        // The server gets the same view count as the local counter, and one click.
        assertEquals(views + 1, server.advertViews("2"));

        // Idle first so this click is not dropped right after the earlier one.
        Phone.idle();
        root.findViewById(R.id.invite_friends_btn).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.fragment_viewpager)).getCurrentItem());
    }

    @Test
    public void goldTextChangesAtOnceWhenTheRecommenderRewardArrives() throws Exception {
        BackendServer.User friend = server.addUser("friend-phone");
        MainFActivity main = Phone.launch();
        TextView gold = (TextView) Phone.fragment(main, MyInfoFragment.class).getView().findViewById(R.id.gold_text);
        assertEquals("1,000 골드", gold.getText().toString());

        // false opens the popup as the menu does, which a cancel does not block.
        TIGApplication.showRecommendarPopup(main, false);
        final InputRecommenderPopup popup = (InputRecommenderPopup) ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.code_edit_text)).setText(friend.uuNumber);
        Phone.idle();
        popup.findViewById(R.id.ok_btn).performClick();
        Phone.waitFor(() -> !popup.isShowing());
        // The text changes without reopening the screen: 1,000 + 500 = 1,500.
        assertEquals("1,500 골드", gold.getText().toString());
    }
}
