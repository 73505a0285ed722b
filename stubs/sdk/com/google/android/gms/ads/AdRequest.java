// Stand-in for the Google Mobile Ads SDK (Play services). Nothing is sent anywhere; ads never fill.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
