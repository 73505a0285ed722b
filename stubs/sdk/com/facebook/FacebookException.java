// Stand-in for the Facebook SDK. Nothing is sent anywhere.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
