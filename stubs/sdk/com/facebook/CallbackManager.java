// Stand-in for the Facebook SDK. Nothing is sent anywhere; no result is ever handled here.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    CallbackManager() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false here; the real manager returns true when a registered callback handles the
        // request code.
        return false;
    }

    public static class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
