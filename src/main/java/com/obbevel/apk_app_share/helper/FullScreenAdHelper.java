/*
 * Fetches one full-screen ad description as JSON, keeps its fields and image in static state
 * shared across the app, and exposes them through getters. loadAd clears old state and requests
 * the JSON asynchronously; on success it parses the "data" object and, if the ad is enabled, loads
 * its image as a square bitmap. Getters return null until a response arrives, and a parse error, a
 * disabled ad or cancelLoading resets the state so the ad reads as not loaded.
 */
package com.obbevel.apk_app_share.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenAdHelper {
    // The system property ad.url points the ad request at another server, such as a local one.
    private static final String url = System.getProperty("ad.url", "https://www.ads-host.example/ads/ad.json");
    /**
     * Created on the first loadAd and reused; each request is tagged with the URL so cancelLoading
     * can find it.
     */
    private static AsyncHttpClient client;
    private static boolean sIsLoaded = false;
    private static int sEnabled = 0;
    private static JSONObject sDataObject;
    private static String sImageUrl, sTitle, sDescription, sDownload_url;
    private static Bitmap sBitmap;
    private static final String APP_KEY="appsender";

    public static void loadAd(final Activity activity) {
        if (client == null) {
            client = new AsyncHttpClient();
        }

        // Clearing before the request means the getters report nothing while it is pending, rather
        // than the previous ad.
        resetData();

        // Timeout in milliseconds, so 30 seconds.
        client.setTimeout(30000);
        client.get(url, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("DATA2::", "" + responseString);
                resetData();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // sIsLoaded is set before parsing; parseData and loadPhoto may clear it again
                // through resetData.
                sIsLoaded = true;
                sDataObject = response;
                Log.i("DATA::", "" + sDataObject);
                parseData();
                loadPhoto(activity);


            }
        }).setTag(url);

    }

    private static void resetData() {
        sIsLoaded = false;
        sImageUrl = null;
        sEnabled = 0;
        sDataObject = null;
        sDescription = null;
        sTitle = null;
        sBitmap = null;
    }

    public static void cancelLoading() {
        if (client != null) {
            client.cancelRequestsByTAG(url, true);
        }
        resetData();
    }

    public static boolean isLoaded() {
        return sIsLoaded;
    }

    public static JSONObject getsDataObject() {
        return sDataObject;
    }

    /**
     * Reads the flag from the app-specific key when present, otherwise from "enabled" with a
     * default of 0, so {"appsender":1,"enabled":0} counts as enabled. A missing image_url, title,
     * description or download_url throws and resets all state.
     */
    private static void parseData() {
        if (sDataObject != null) {
            try {
                JSONObject dataObject = sDataObject.getJSONObject("data");

                    if (dataObject.has(APP_KEY))
                        sEnabled = dataObject.getInt(APP_KEY);
                    else
                    sEnabled = dataObject.optInt("enabled", 0);
                sImageUrl = dataObject.getString("image_url");
                sTitle = dataObject.getString("title");
                sDescription = dataObject.getString("description");
                sDownload_url = dataObject.getString("download_url");
                Log.i("FullData::", sEnabled + ", " + sImageUrl + ", " + sTitle + ", " + sDescription + ", " + sDownload_url);
            } catch (JSONException e) {
                resetData();
            }
        }
    }

    public static boolean isEnabled() {
        // Only the value 1 enables the ad; 2 or any other value reads as disabled.
        return sIsLoaded && sEnabled == 1;
    }

    public static String getImageUrl() {
        if (!sIsLoaded)
            return null;
        return sImageUrl;
    }

    public static String getTitle() {
        if (!sIsLoaded)
            return null;
        return sTitle;
    }

    public static String getDescription() {
        if (!sIsLoaded)
            return null;
        return sDescription;
    }

    public static String getDownload_url() {
        if (!sIsLoaded)
            return null;
        return sDownload_url;
    }


    /**
     * The bitmap arrives after the JSON, so this can be null even while isLoaded is true.
     */
    public static Bitmap getPhoto() {
        if (!sIsLoaded)
            return null;
        return sBitmap;
    }

    /**
     * The image is fetched only for an enabled ad from a live activity; otherwise all state is
     * reset. The target is square, with its side set to the screen width from ScreenHelper.
     */
    private static void loadPhoto(final Activity activity) {
        // The photo is kept for the whole app, so it loads with the application context: the
        // activity may be destroyed by now, such as on rotation, and Glide refuses a destroyed one.
        if (activity!=null && !activity.isFinishing()&&isEnabled())
            Glide.with(activity.getApplicationContext()).
                    load(sImageUrl).asBitmap().
                    into(new SimpleTarget<Bitmap>(ScreenHelper.getWidth(activity), ScreenHelper.getWidth(activity)) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            sBitmap = resource;
                        }
                    });
        else
        resetData();
    }
}
