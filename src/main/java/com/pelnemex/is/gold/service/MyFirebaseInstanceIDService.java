package com.pelnemex.is.gold.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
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
     * Currently has no body, so the token is not stored anywhere.
     */
    private void saveToken(String refreshedToken) {
    }
}
