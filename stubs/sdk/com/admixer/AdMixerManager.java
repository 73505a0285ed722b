// Stand-in for the AdMixer SDK. Nothing is sent anywhere; ads never fill.
package com.admixer;

public final class AdMixerManager {

    private static AdMixerManager instance;

    private AdMixerManager() {
    }

    public static synchronized AdMixerManager getInstance() {
        if (instance == null) {
            instance = new AdMixerManager();
        }
        return instance;
    }

    public void setAdapterDefaultAppCode(String adapterName, String appCode) {
    }
}
