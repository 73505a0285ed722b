// Stand-in for the AdMixer SDK. Nothing is sent anywhere; ads never fill.
package com.admixer;

public final class AdInfo {

    private final String appKey;

    public AdInfo(String appKey) {
        this.appKey = appKey;
    }
}
