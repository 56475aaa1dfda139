package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad request, which is not rebuilt here. The Builder's b(String) adds a test
 * device, as the app calls it.
 */
public class AdRequest {

    public static class Builder {
        public Builder b(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
