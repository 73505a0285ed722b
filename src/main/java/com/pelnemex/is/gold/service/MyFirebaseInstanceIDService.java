package com.pelnemex.is.gold.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.log.Logger;

/**
 * Receives Firebase instance-ID token refreshes.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // The token may be null if none has been issued yet.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logger.d("MyFirebaseIIDService", "Refreshed token received");
        saveToken(refreshedToken);
    }

    /**
     * Keeps the token on the user, where the next app start sends it from, and in the database.
     */
    private void saveToken(String refreshedToken) {
        TIGApplication.getUserInfo().setFcmToken(refreshedToken);
        TIGApplication.saveDB(2);
    }
}
