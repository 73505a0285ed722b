// Stand-in for the Google Mobile Ads SDK (Play services). Nothing is sent anywhere; ads never fill,
// so none of these callbacks is ever called by the stand-in ads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
