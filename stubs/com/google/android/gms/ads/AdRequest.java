package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad request, which is not rebuilt here; test devices are ignored.
 */
public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
