/*
 * Prepares banner ads so each stays hidden until the ad SDK reports a loaded ad. Both overloads
 * build the same request, hide the view, attach either the caller's listener or one that reveals
 * the view on load, and then start loading.
 */
package com.obbevel.apk_app_share.helper;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdHelper {
    private AdHelper() {
    }

    /**
     * Loads ad and shows it only if it has been loaded.
     *
     * @param listener    listener to set on the ad view; when null, a listener that shows the ad
     *                    once it has been loaded successfully is used instead.
     */
    public static void loadBannerAd(final NativeExpressAdView adView, final AdListener listener) {
        try {
            final AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("824D5E4CF208E947111CF9DA1A12738C")
                    .build();
            // Hiding first means a failed or slow load leaves no empty space; when the caller
            // supplies a listener, showing the view is left to that listener.
            adView.setVisibility(View.GONE);

            if (listener != null) {
                adView.setAdListener(listener);
            } else {
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adView.setVisibility(View.VISIBLE);
                    }
                });
            }
            // Loading starts only after the listener is attached, so the loaded callback always
            // reaches it.
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }
    /**
     * Same steps for a plain AdView, but without the try block, so any exception here reaches the
     * caller.
     */
    public static void loadBannerAd(final AdView adView, final AdListener listener) {

        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("824D5E4CF208E947111CF9DA1A12738C")
                .build();
        adView.setVisibility(View.GONE);

        if (listener != null) {
            adView.setAdListener(listener);
        } else {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
        adView.loadAd(adRequest);

    }
}
