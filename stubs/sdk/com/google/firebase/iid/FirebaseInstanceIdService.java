// Stand-in for Firebase Instance ID. Nothing is sent anywhere; no refresh is ever triggered by
// the stand-in, only by whoever calls onTokenRefresh.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
