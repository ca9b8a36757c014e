/*
 * Stand-in for the Mobile Ads SDK's ad listener: callbacks that do nothing until overridden.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
