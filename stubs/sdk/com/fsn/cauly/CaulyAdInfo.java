// Stand-in for the Cauly ad SDK. Nothing is sent anywhere; ads never fill.
package com.fsn.cauly;

public final class CaulyAdInfo {

    private final String appCode;

    CaulyAdInfo(String appCode) {
        this.appCode = appCode;
    }
}
