// Stand-in for the Facebook SDK. Nothing is sent anywhere.
package com.facebook.share;

public interface Sharer {

    final class Result {

        Result() {
        }
    }
}
