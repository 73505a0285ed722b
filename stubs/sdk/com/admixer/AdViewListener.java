// Stand-in for the AdMixer SDK. Nothing is sent anywhere; ads never fill, so the stand-in AdView
// never calls these.
package com.admixer;

public interface AdViewListener {

    void onFailedToReceiveAd(int errorCode, String message, AdView adView);

    void onClickedAd(String message, AdView adView);

    void onReceivedAd(String message, AdView adView);
}
