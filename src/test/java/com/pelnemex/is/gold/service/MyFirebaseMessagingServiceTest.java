/*
 * Tests the messaging service by building it with Robolectric and handing it a RemoteMessage made
 * from key, value pairs, then reading the notifications the shadow NotificationManager holds.
 * Reward pushes must add gold without a notification. Other pushes show a notification whose text,
 * picture and tap intent are checked. One picture is fetched from a local server that sends no
 * content length. A last test checks that a refreshed token lands on the user and in the database.
 */
package com.pelnemex.is.gold.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.pelnemex.is.gold.Phone;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.backend.BackendServer;
import com.pelnemex.is.gold.ui.MainFActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(Phone.Runner.class)
public class MyFirebaseMessagingServiceTest {
    private BackendServer server;
    private final TIGApplication app = TIGApplication.getInstance();

    @Before
    public void setUp() throws Exception {
        server = Phone.setUp();
    }

    @After
    public void tearDown() {
        Phone.tearDown();
    }

    /** Delivers a data message of key, value pairs; returns the notifications then showing. */
    private List<Notification> push(String... pairs) {
        Map<String, String> data = new HashMap<>();
        // Pairs are read two at a time as key then value, so push("type", "nas") gives the map
        // {type=nas}.
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        return shown();
    }

    private List<Notification> shown() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static Notification titled(List<Notification> shown, String title) {
        for (Notification n : shown) {
            // String.valueOf turns a missing title into the text "null", so a notification without
            // a title never matches a real title, and the lookup returns null.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void rewardPushesAddGoldSilentlyAndOtherPushesShowANotification() throws Exception {
        Phone.launch();
        // Counting before the pushes keeps notifications shown during launch out of the check on
        // the reward pushes.
        int before = shown().size();
        String gold = TIGApplication.getUserInfo().getGold();
        assertEquals(before, push("type", "nas", "gold", "50").size());
        assertEquals(before, push("type", "tnk", "gold", "25").size());
        // The two rewards, 50 and 25, must raise the user's gold by 75.
        assertEquals(Integer.parseInt(gold) + 75, Integer.parseInt(TIGApplication.getUserInfo().getGold()));

        Notification n = titled(push("type", "event", "title", "이벤트", "message", "<b>골드</b> 두 배!", "summary", "s"), "이벤트");
        // The bold tags in the message are stripped, so both the text and the big text hold the
        // plain words.
        assertEquals("골드 두 배!", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("골드 두 배!", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainFActivity.class.getName(), open.getComponent().getClassName());

        // A push with only a title still shows a notification.
        assertNotNull(titled(push("type", "event", "title", "제목만"), "제목만"));
    }

    @Test
    public void aPushWithAPictureShowsItAndOneWithALinkOpensTheLink() throws Exception {
        Notification picture = titled(push("title", "사진", "message", "m", "summary", "s",
                "image", server.baseUrl() + "img/push.png", "link", "http://reward-app.example/event"), "사진");
        assertNotNull(picture.extras.getParcelable(Notification.EXTRA_PICTURE));
        // With a link, tapping the notification opens that link with ACTION_VIEW instead of the
        // main screen.
        Intent open = shadowOf(picture.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://reward-app.example/event", open.getDataString());

        // a picture sent without a content length (chunked) shows as well
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG bytes are copied from the backend so the second server can send the same
        // picture.
        try (InputStream in = new URL(server.baseUrl() + "img/push.png").openStream()) {
            for (int b; (b = in.read()) >= 0; ) {
                png.write(b);
            }
        }
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", ex -> {
            // A length of 0 makes HttpServer send the body chunked, with no Content-Length header.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        chunked.start();
        try {
            Notification n = titled(push("title", "청크", "message", "m", "summary", "s",
                    "image", "http://127.0.0.1:" + chunked.getAddress().getPort() + "/push.png"), "청크");
            assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        } finally {
            // Stopping the server in finally frees its port even when the assert fails.
            chunked.stop(0);
        }
    }

    @Test
    public void aRefreshedTokenIsKeptOnTheUserAndInTheDatabase() throws Exception {
        Phone.launch();
        TIGApplication.getUserInfo().setFcmToken("old-token");
        // Saving first puts the old token in the database, so the read below shows that the
        // refresh rewrote it.
        TIGApplication.saveDB(2);
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, TIGApplication.getUserInfo().getFcmToken());
        assertEquals(token, TIGApplication.getDBManager().readUserInfo().getFcmToken());
    }
}
