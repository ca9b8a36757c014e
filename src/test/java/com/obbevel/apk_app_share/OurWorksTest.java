/*
 * Builds OurWorks in a field initializer, which JUnit runs for each test instance, so every test
 * gets a fresh activity. The tests check that the grid mirrors the our_apps_title array, that a
 * tap opens the market page for the matching our_apps_pkg entry, and that each social row opens
 * its page. Titles and packages are matched by index, so the two arrays must stay the same length
 * and order.
 */
package com.obbevel.apk_app_share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OurWorksTest {
    OurWorks activity = Robolectric.buildActivity(OurWorks.class).setup().get();

    @Test
    public void gridShowsOurAppsAndOpensTheirStorePage() {
        GridView grid = activity.findViewById(R.id.grid_apps);
        String[] titles = activity.getResources().getStringArray(R.array.our_apps_title);
        assertEquals(titles.length, grid.getAdapter().getCount());
        // Position 1 is checked against index 1 of both arrays.
        TextView name = grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_app_name);
        assertEquals(titles[1], name.getText().toString());
        // A null view is enough, since only the position picks the package.
        grid.performItemClick(null, 1, 1);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + activity.getResources().getStringArray(R.array.our_apps_pkg)[1],
                market.getDataString());
    }

    @Test
    public void eachSocialRowOpensItsPage() {
        // rows and pages are paired by index; each click pops exactly one started intent.
        int[] rows = {R.id.facebook, R.id.twitter, R.id.instagram, R.id.google};
        String[] pages = {"https://www.facebook.com/example.page", "https://twitter.com/example.page",
                "https://www.instagram.com/example.page", "https://plus.google.com/example.page"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(pages[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }
}
