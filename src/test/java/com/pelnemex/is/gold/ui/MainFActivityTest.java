/*
 * Covers the main screen's first launch and its startup popups. The tabs and pager stay in step,
 * the notice popup shows the server's text, the timed guide blocks dismissal until its countdown
 * ends and then gives way to the recommender popup, and the back key asks before leaving. Helpers
 * find the showing notice among all shown dialogs, send a raw touch to a dialog and press back.
 * The main looper is advanced with idleFor to move the guide's countdown, and a recreated activity
 * is checked to keep its tabs working. A final test stores the index of the notice that was read
 * and compares later indexes against it.
 */
package com.pelnemex.is.gold.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnemex.is.gold.Phone;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.backend.BackendServer;
import com.pelnemex.is.gold.view.popup.InputRecommenderPopup;
import com.pelnemex.is.gold.view.popup.NoticePopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(Phone.Runner.class)
public class MainFActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Phone.setUp();
    }

    @After
    public void tearDown() {
        Phone.tearDown();
    }

    /** The notice popup that is up, or null. */
    private static NoticePopup shownNotice() {
        // Returns the first notice that is still showing, because dismissed notices stay in the
        // shown-dialogs list.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof NoticePopup && dialog.isShowing()) {
                return (NoticePopup) dialog;
            }
        }
        return null;
    }

    private static String noticeText() {
        // Throws a NullPointerException when no notice is up, so call it only when a notice is
        // expected.
        return ((TextView) shownNotice().findViewById(R.id.notice_text_view)).getText().toString();
    }

    private static void touch(Dialog dialog) {
        // A single ACTION_DOWN at (1, 1) with no modifier keys.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private static boolean pressBack(MainFActivity main) {
        // Returns what onKeyDown returns, which tells whether the activity consumed the key.
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void mainScreenShowsTabsNoticeAndGuideThenRecommenderAndBackAsksToExit() throws Exception {
        MainFActivity main = Phone.launch();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_viewpager);
        // Five tabs and five pages; selecting a tab moves the pager, and moving the pager selects
        // the tab.
        assertEquals(5, tabs.getTabCount());
        assertEquals(5, pager.getAdapter().getCount());
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(4);
        assertEquals(4, tabs.getSelectedTabPosition());

        assertEquals("골드 서비스에 오신 것을 환영합니다.", noticeText());

        // the first-run guide lies on top; it cannot be closed until its countdown ran out
        Dialog guide = ShadowDialog.getLatestDialog();
        TextView count = (TextView) guide.findViewById(R.id.count_num_text);
        // Touching before the countdown ends leaves the guide up.
        touch(guide);
        assertTrue(guide.isShowing());
        // After 2.6 s the counter reads 4; after another 5 s it shows the close text instead of a
        // number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals("4", count.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("닫기", count.getText().toString());
        touch(guide);
        // Once closed, the guide is followed by the recommender input popup.
        assertFalse(guide.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof InputRecommenderPopup);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // back asks; "no" stays, and the next back asks again; "yes" leaves
        assertTrue(pressBack(main));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("종료 하시겠습니까?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // While the exit question is showing, a second back is not consumed by the activity.
        assertFalse(pressBack(main));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle();
        // The negative button keeps the activity.
        assertFalse(main.isFinishing());
        assertTrue(pressBack(main));
        ((AlertDialog) ShadowDialog.getLatestDialog()).cancel(); // back or a touch outside
        // Cancelling behaves like answering no: the next back asks again.
        Phone.idle();
        assertTrue(pressBack(main));
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        // Only the positive button finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void aMainScreenRecreatedWhileTheGuideWaitsKeepsItsTabsWorking() throws Exception {
        // The intro is run until it finishes, so its next started activity is the intent the main
        // screen is normally opened with.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Phone.waitFor(() -> intro.isFinishing());
        ActivityController<MainFActivity> controller =
                Robolectric.buildActivity(MainFActivity.class, shadowOf(intro).getNextStartedActivity()).setup();
        // Runs the service start the launch requested before the activity is recreated.
        Phone.startRequestedServices();
        controller.recreate(); // e.g. turned, before the guide's countdown starts
        // Three seconds let posted work, including anything the guide schedules, run against the
        // recreated activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        MainFActivity main = controller.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_viewpager);
        // The pages come in mixed order, so each selection is checked against a different previous
        // page.
        for (int page : new int[] {2, 0, 3, 4, 1}) {
            pager.setCurrentItem(page);
            Phone.idle();
            assertEquals(page, ((TabLayout) main.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        }
        // The offer fragment is looked up on the recreated activity, so its embedded wall must
        // have been attached again.
        ViewGroup offerPages = (ViewGroup) Phone.fragment(main, OfferFragment.class).getView().findViewById(R.id.offer_fragment_viewpager);
        assertEquals(1, ((ViewGroup) offerPages.findViewById(R.id.embedView)).getChildCount()); // the first wall shows
    }

    @Test
    public void onlyAHigherNoticeIndexIsNewAndReadingItStoresTheIndex() throws Exception {
        // Index 3 is set before launch, so the first launch sees a notice newer than any stored
        // index.
        server.setNotice("3", "서버 점검 안내");
        Phone.launch();
        assertEquals("서버 점검 안내", noticeText());
        NoticePopup notice = shownNotice();
        notice.findViewById(R.id.ok_btn).performClick();
        assertFalse(notice.isShowing());
        // Confirming the notice stores its index as an int preference.
        assertEquals(3, AppUtils.getSharedPrefInt("last_notice_index_key"));

        Phone.launch();
        // The same index 3 again is not newer, so no popup shows.
        assertNull(shownNotice());
        server.setNotice("2", "지난 공지");
        Phone.launch();
        // Index 2 is below the stored 3 and is not shown either; equal and lower indexes are both
        // skipped.
        assertNull(shownNotice());
        server.setNotice("4", "새 공지");
        Phone.launch();
        // Index 4 is above the stored 3 and shows.
        assertEquals("새 공지", noticeText());
    }
}
