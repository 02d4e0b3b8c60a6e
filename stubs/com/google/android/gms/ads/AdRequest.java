// Part of the plain Google Mobile Ads stand-in (see MobileAds): a request that asks for nothing.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
