// Stand-in for the Tnk offer-wall SDK. Nothing is sent anywhere; no offers are ever listed.
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;

public final class TnkSession {

    private TnkSession() {
    }

    public static void setUserName(Context context, String userName) {
    }

    public static AdListView createAdListView(Activity activity, TnkLayout layout) {
        return new AdListView(activity, layout);
    }
}
