/*
 * Gives the activity's current display width in pixels, read from the DisplayMetrics of its
 * resources.
 */
package com.obbevel.apk_app_share.helper;

import android.app.Activity;

public class ScreenHelper {
    private ScreenHelper() {
    }

    /**
     * The width of the activity's screen in pixels.
     */
    public static int getWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
