// Stand-in for the Cauly ad SDK. Nothing is sent anywhere; ads never fill: the close ad's module
// never loads, show() does nothing and no listener callback fires.
package com.fsn.cauly;

import android.app.Activity;

public class CaulyCloseAd {

    private CaulyAdInfo adInfo;
    private CaulyCloseAdListener closeAdListener;
    private boolean backKeyDisabled;

    public CaulyCloseAd() {
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setCloseAdListener(CaulyCloseAdListener closeAdListener) {
        this.closeAdListener = closeAdListener;
    }

    public void disableBackKey() {
        backKeyDisabled = true;
    }

    public void resume(Activity activity) {
    }

    public boolean isModuleLoaded() {
        return false;
    }

    public void show(Activity activity) {
    }
}
