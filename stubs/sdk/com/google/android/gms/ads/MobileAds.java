// Stand-in for the Google Mobile Ads SDK (Play services). Nothing is sent anywhere; ads never fill.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        // Nothing to set up: there is no ad network here.
    }
}
