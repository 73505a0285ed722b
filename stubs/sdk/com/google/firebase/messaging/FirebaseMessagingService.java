// Stand-in for Firebase Cloud Messaging. Nothing is sent anywhere and no push arrives; a message
// is delivered only by calling onMessageReceived directly (as tests do).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
