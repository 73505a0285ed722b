// Stand-in for the Cauly ad SDK. Nothing is sent anywhere; ads never fill, so nothing calls these.
package com.fsn.cauly;

public interface CaulyAdViewListener {

    void onReceiveAd(CaulyAdView adView, boolean isChargeableAd);

    void onFailedToReceiveAd(CaulyAdView adView, int errorCode, String errorMsg);

    void onShowLandingScreen(CaulyAdView adView);

    void onCloseLandingScreen(CaulyAdView adView);
}
