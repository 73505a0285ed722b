/*
 * Handles incoming FCM data messages in one of two ways. A type of nas, iga or tnk updates the
 * user's gold from the gold key; any other type, or none, becomes a system notification. A
 * notification opens its link when one is given, or MainFActivity otherwise. It uses a big-picture
 * layout when its image downloads and a big-text layout otherwise. Each notification's id comes
 * from the current second.
 */
package com.pelnemex.is.gold.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.log.Logger;
import com.pelnemex.is.gold.ui.MainFActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Builds a notification from data-message keys. Any key may be missing and then reads as null;
     * a missing message or summary is shown as empty text.
     */
    private void showNotification(RemoteMessage remoteMessage) {
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        String sound = remoteMessage.getData().get("sound");
        String ticker = remoteMessage.getData().get("ticker");
        String summary = remoteMessage.getData().get("summary");
        String link = remoteMessage.getData().get("link");
        String picture = remoteMessage.getData().get("image");
        // Message and summary get empty defaults so Html.fromHtml always receives a string. Title,
        // ticker and sound may stay null.
        if (message == null) message = "";
        if (summary == null) summary = "";

        // Only the Jelly Bean and later layouts set this large icon; the older builder does not.
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        final Intent intent;

        // A non-empty link opens through ACTION_VIEW in whatever app handles that URI. Otherwise
        // MainFActivity opens in a new task, and CLEAR_TOP removes any activities above an
        // existing instance.
        if (!AppUtils.isEmpty(link)) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
        } else {
            intent = new Intent(MyFirebaseMessagingService.this, MainFActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // Under request code 0, intents with the same action, data and component share one
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes that shared one instead of creating
        // another, so every notification without a link uses the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification noti;
        // Below Jelly Bean the support builder is used. It sets the big text but no ticker, large
        // icon or summary.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            noti = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_gold_statusbar_bi)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message)))
                    .setContentText(Html.fromHtml(message))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build();
        } else {
            // A missing or empty image key goes straight to the big-text layout without any
            // network access.
            if (AppUtils.isEmpty(picture)) {
                noti = new Notification.BigTextStyle(new Notification.Builder(this)
                        .setContentTitle(title)
                        .setContentText(Html.fromHtml(message))
                        .setSmallIcon(R.mipmap.ic_gold_statusbar_bi)
                        .setTicker(ticker)
                        .setLargeIcon(icon)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true))
                        .setBigContentTitle(title)
                        .setSummaryText(Html.fromHtml(summary))
                        .bigText(Html.fromHtml(message))
                        .build();
            } else {
                Bitmap picBitmap = null;

                // Up to six download attempts, 100 ms apart
                int retryCount = 0;
                try {
                    // The pre-increment runs only after a null result. If the sixth attempt also
                    // fails, retryCount reaches 6 and the loop ends after five sleeps, about 500
                    // ms of waiting plus the download time. The downloads run on whatever thread
                    // calls showNotification.
                    while ((picBitmap = AppUtils.getBitmapFromURL(picture)) == null && ++retryCount <= 5) {
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    picBitmap = null;
                }

                if (picBitmap != null) {
                    Logger.d("MyFirebaseMsgService", "picture not null");
                    // This builder gets the application context, while the other branches pass the
                    // service itself.
                    noti = new Notification.BigPictureStyle(new Notification.Builder(getApplicationContext())
                            .setContentTitle(title)
                            .setContentText(Html.fromHtml(message))
                            .setSmallIcon(R.mipmap.ic_gold_statusbar_bi)
                            .setTicker(ticker)
                            .setLargeIcon(icon)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true))
                            .bigPicture(picBitmap)
                            .setBigContentTitle(title)
                            .setSummaryText(Html.fromHtml(summary))
                            .build();
                } else {
                    // This fallback builds the same big-text notification as the branch without an
                    // image.
                    Logger.d("MyFirebaseMsgService", "picture null");
                    noti = new Notification.BigTextStyle(new Notification.Builder(this)
                            .setContentTitle(title)
                            .setContentText(Html.fromHtml(message))
                            .setSmallIcon(R.mipmap.ic_gold_statusbar_bi)
                            .setTicker(ticker)
                            .setLargeIcon(icon)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true))
                            .setBigContentTitle(title)
                            .setSummaryText(Html.fromHtml(summary))
                            .bigText(Html.fromHtml(message))
                            .build();
                }
            }
        }

        // Only the exact value default turns on the default sound; any other value leaves the
        // sound unset.
        if (!AppUtils.isEmpty(sound) && sound.equals("default"))
            noti.defaults |= Notification.DEFAULT_SOUND;

        // Auto-cancel is set on the built object as well, so every layout path ends with the same
        // flag.
        noti.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the number of seconds since the epoch, cast to int. Two notifications posted
        // in the same second share an id, and the later one replaces the earlier.
        notificationManager.notify((int) (System.currentTimeMillis() / 1000), noti);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.d("MyFirebaseMsgService", "onMessageReceived() - " + remoteMessage);

        String type = remoteMessage.getData().get("type");
        String[] valids = {"nas", "iga", "tnk"};

        // A null type, or any value other than these three, is shown as a notification instead.
        if (type != null && AppUtils.inArray(type, valids)) {
            String gold = remoteMessage.getData().get("gold");
            // The gold value is passed as the raw string and is null when the key is absent.
            TIGApplication.updateCurrentGold(gold);
        } else {
            showNotification(remoteMessage);
        }
    }

}
