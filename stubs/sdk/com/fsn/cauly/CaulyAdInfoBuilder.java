// Stand-in for the Cauly ad SDK. Nothing is sent anywhere; ads never fill.
package com.fsn.cauly;

public class CaulyAdInfoBuilder {

    private final String appCode;

    public CaulyAdInfoBuilder(String appCode) {
        this.appCode = appCode;
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo(appCode);
    }
}
