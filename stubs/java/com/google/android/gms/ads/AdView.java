/*
 * Stand-in for the Mobile Ads SDK's banner view, which no registry here serves. It fetches no
 * ad: loadAd reports a load to the listener on the main thread, so the app's show-on-load path
 * runs, and the view shows only its own background.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onAdLoaded();
            }
        });
    }

    /**
     * These three do nothing here, whereas the Mobile Ads SDK's AdView pauses, resumes and
     * destroys its ad through them.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
