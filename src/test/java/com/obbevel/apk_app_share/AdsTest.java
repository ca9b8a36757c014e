/*
 * Covers the ad paths: the banner becoming visible after it loads, the full-screen ad being
 * fetched and shown on Back, and the cases where Back leaves without showing one. Each full-screen
 * case runs in a fixed order: write ad.json into the served folder, build MainActivity, poll
 * FullScreenAdHelper.isEnabled while idling the main looper, then press Back. The helper is
 * reached only through static calls, so its request outlives any single activity and has to be
 * cancelled after every test.
 */
package com.obbevel.apk_app_share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NativeExpressAdView;
import com.obbevel.apk_app_share.helper.AdHelper;
import com.obbevel.apk_app_share.helper.FullScreenAdHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The ad JSON comes from the stand-in ad server in stubs/, which serves the folder ad.dir. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The %s slot takes the leading flags such as enabled and appsender. String.format leaves
     * {base} untouched, because braces are not format syntax, and the server replaces it with its
     * own address.
     */
    private static final String AD = "{\"data\":{%s\"image_url\":\"{base}/ad.png\",\"title\":\"Sample ad\","
            + "\"description\":\"Placeholder\",\"download_url\":\"market://details?id=com.example.ad\"}}";

    /** Cancels the ad request that MainActivity started, so its answer can't reach a later test. */
    @After
    public void cancelAdLoad() {
        FullScreenAdHelper.cancelLoading();
    }

    /**
     * Returns once the helper reports an enabled ad, or when millis has run out. It never fails by
     * itself, so each caller asserts the outcome; every pass sleeps 10 ms for the HTTP answer and
     * idles the main looper so callbacks posted there run.
     */
    static void waitForAd(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !FullScreenAdHelper.isEnabled()) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts MainActivity while the server holds this ad JSON, then presses Back. */
    MainActivity backAfterLoad(String json) throws Exception {
        // The file is written before the activity is built, because building it starts the ad
        // request that reads this file.
        Files.write(Paths.get(System.getProperty("ad.dir"), "ad.json"), json.getBytes(StandardCharsets.UTF_8));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForAd(3000);
        // Back is pressed even if the wait timed out, which is what the no-ad cases depend on.
        activity.onBackPressed();
        return activity;
    }

    @Test
    public void bannerShowsAfterLoad() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the onAdLoaded that the banner posted, and only after that must the
        // container and the view both be visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void backOpensTheFetchedFullScreenAd() throws Exception {
        // With enabled set to 1 and no appsender key, Back finishes the main screen and starts
        // FullAdActivity.
        MainActivity main = backAfterLoad(String.format(AD, "\"enabled\":1,"));
        assertTrue(main.isFinishing());
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started activity.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FullAdActivity.class.getName(), started.getComponent().getClassName());

        // The ad screen is built from the exact intent MainActivity started, so the title and
        // description shown come from that intent.
        FullAdActivity ad = Robolectric.buildActivity(FullAdActivity.class, started).setup().get();
        assertEquals("Sample ad", ((TextView) ad.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("Placeholder", ((TextView) ad.findViewById(R.id.ad_description)).getText().toString());
        // The download button must open download_url with ACTION_VIEW; the mail button below must
        // start a SENDTO mailto: intent.
        ad.findViewById(R.id.ad_download).performClick();
        Intent download = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("market://details?id=com.example.ad", download.getDataString());
        ad.findViewById(R.id.ad_email_us).performClick();
        Intent mail = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@mail.example", mail.getDataString());
        ad.findViewById(R.id.close).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void backLeavesWithoutAdWhenThisAppIsOffOrAFieldIsMissing() throws Exception {
        // The first JSON sets appsender 0 alongside enabled 1. The second sets appsender 1 but
        // renames title to name, so a required field is missing. In both cases Back only finishes
        // the activity and starts nothing.
        for (String json : new String[]{String.format(AD, "\"appsender\":0,\"enabled\":1,"),
                String.format(AD, "\"appsender\":1,").replace("\"title\"", "\"name\"")}) {
            MainActivity main = backAfterLoad(json);
            assertTrue(main.isFinishing());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void nativeExpressAdShowsOnLoadOnlyWithoutAListener() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array, so the anonymous listener can set a flag that the test reads.
        final boolean[] loaded = {false};
        NativeExpressAdView withListener = new NativeExpressAdView(activity, null);
        NativeExpressAdView plain = new NativeExpressAdView(activity, null);
        AdHelper.loadBannerAd(withListener, new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded[0] = true;
            }
        });
        AdHelper.loadBannerAd(plain, null);
        // loadBannerAd hides the view at once, before any load is delivered.
        assertEquals(View.GONE, plain.getVisibility());
        // The AdView used here posts onAdLoaded to the main looper, so nothing arrives before this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loaded[0]);
        // A caller's listener gets the load event, and the view it watches stays hidden; only the
        // view loaded with a null listener becomes visible.
        assertEquals(View.GONE, withListener.getVisibility());
        assertEquals(View.VISIBLE, plain.getVisibility());
    }
}
