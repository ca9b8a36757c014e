/*
 * Stand-in for the Mobile Ads SDK's ad request. The AdView stand-in fetches no ad, so the
 * request carries nothing, and test devices make no difference.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
