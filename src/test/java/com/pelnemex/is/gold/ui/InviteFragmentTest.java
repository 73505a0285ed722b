/*
 * Drives the invite tab of the main screen. It checks the code, link and gold texts that the
 * fragment fills in from the signed-in user and the fake backend. It then taps each share button
 * and inspects the intent the activity was asked to start. Two messenger packages are installed
 * before launch, so the share buttons and the chooser find them; a third is left out to reach the
 * store-page path.
 */
package com.pelnemex.is.gold.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.pelnemex.is.gold.Phone;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(Phone.Runner.class)
public class InviteFragmentTest {
    private BackendServer server;
    /**
     * Set by the test before tap() is used; tap reads started activities from its shadow.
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

    private static String text(View root, int id) {
        // Fails with a ClassCastException if the id does not name a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a button and returns what it started. */
    private Intent tap(View root, int id) {
        // Cleared first, so a tap that starts nothing returns null rather than an earlier intent.
        shadowOf(main).clearNextStartedActivities();
        Phone.idle(); // ButterKnife takes one click a frame
        root.findViewById(id).performClick();
        // Only the first activity started by the click is returned.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void inviteTabShowsCodeLinkGoldAndInvitesAndSharesTheLink() throws Exception {
        Phone.installApp("com.kakao.talk");
        Phone.installApp("com.nhn.android.band");
        main = Phone.launch();
        // Switches tabs through the activity, so the fragment is created and laid out before its
        // view is read.
        main.goToInviteFragment();
        View root = Phone.fragment(main, InviteFragment.class).getView();
        String code = TIGApplication.getUserInfo().getUserId();
        // The link is the user id appended to a fixed base, so the copy, share and chooser paths
        // all carry the same code.
        String link = "http://reward-app.example/i/" + code;
        assertEquals(code, text(root, R.id.user_id_text_view));
        assertEquals(link, text(root, R.id.personal_url));
        assertEquals("친구 한 명 초대할 때마다 500 골드!", text(root, R.id.invite_gold_notice));
        // Group separators are applied: a balance of 1000 shows as 1,000.
        assertEquals("내 골드 1,000", text(root, R.id.my_current_gold));
        assertEquals("초대한 친구 (0명)", text(root, R.id.invite_num_text));
        assertEquals("500", text(root, R.id.katalk_invite_gold));

        tap(root, R.id.url_copy_btn);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link must be the clipboard's first item.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("초대 링크가 복사되었습니다.", ShadowToast.getTextOfLatestToast());

        Intent kakao = tap(root, R.id.kakao_btn);
        assertEquals(Intent.ACTION_SEND, kakao.getAction());
        assertEquals("com.kakao.talk", kakao.getComponent().getPackageName());
        // The share text is the backend setting kas_ment, then a newline, then the link.
        assertEquals(server.setting("kas_ment") + "\n" + link, kakao.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.nhn.android.band", tap(root, R.id.band_btn).getComponent().getPackageName());
        // KakaoStory is not installed: its store page opens instead
        assertEquals("market://details?id=com.kakao.story", tap(root, R.id.kastory_btn).getDataString());
        // The link is URI-encoded and passed as the u parameter of the web share page.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(link),
                tap(root, R.id.facebook_btn).getDataString());
        assertEquals("http://cafe.example/guide/9", tap(root, R.id.know_how_btn).getDataString());

        // the chooser offers the installed messengers, each with the invite message
        Intent chooser = tap(root, R.id.invite_gold_btn);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The invite message carries the user id as the recommender code.
        assertTrue(first.getStringExtra(Intent.EXTRA_TEXT).contains("추천인 코드: " + code));
        Set<String> offered = new HashSet<>();
        offered.add(first.getPackage());
        // The chooser's main intent and its initial intents together must cover exactly the two
        // installed messengers, with no extras.
        for (Parcelable more : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            offered.add(((Intent) more).getPackage());
        }
        assertEquals(new HashSet<>(Arrays.asList("com.kakao.talk", "com.nhn.android.band")), offered);
    }
}
