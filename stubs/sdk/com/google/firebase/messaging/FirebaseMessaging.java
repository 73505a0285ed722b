// Stand-in for Firebase Cloud Messaging. Nothing is sent anywhere: topic subscriptions are ignored.
package com.google.firebase.messaging;

public final class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void subscribeToTopic(String topic) {
    }
}
