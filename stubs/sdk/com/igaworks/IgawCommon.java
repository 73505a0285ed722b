// Stand-in for the IGAWorks SDK. Nothing is sent anywhere: session tracking is a no-op.
package com.igaworks;

import android.app.Activity;
import android.app.Application;

public final class IgawCommon {

    private IgawCommon() {
    }

    public static void autoSessionTracking(Application application) {
    }

    public static void protectSessionTracking(Activity activity) {
    }
}
