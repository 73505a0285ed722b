// Stand-in for the Cauly ad SDK. Nothing is sent anywhere; ads never fill, so the stand-in
// CaulyCloseAd never calls these.
package com.fsn.cauly;

public interface CaulyCloseAdListener {

    void onReceiveCloseAd(CaulyCloseAd ad, boolean isValidAd);

    void onFailedToReceiveCloseAd(CaulyCloseAd ad, int errorCode, String errorMsg);

    void onShowedCloseAd(CaulyCloseAd ad, boolean isChargeableAd);

    void onLeftClicked(CaulyCloseAd ad);

    void onRightClicked(CaulyCloseAd ad);

    void onLeaveCloseAd(CaulyCloseAd ad);
}
