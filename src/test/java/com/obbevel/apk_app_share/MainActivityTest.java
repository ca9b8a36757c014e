/*
 * Drives MainActivity over two fake installed packages whose APKs are real temporary files,
 * covering listing, search, selection, sharing, the per-app menu, uninstall results and the
 * options menu. start() installs the packages before the activity is built, then polls until the
 * grid adapter has rows, because the list fills after setup returns. The helpers map a package
 * name to a grid position and make the calls a tap, long press or menu pick would make. The tests
 * then read back the intents the activity started through Robolectric's shadows.
 */
package com.obbevel.apk_app_share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbevel.apk_app_share.helper.FullScreenAdHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String ALPHA = "com.example.alpha", BETA = "com.example.beta";
    /**
     * The fake APKs live here and are deleted after each test; the share asserts rebuild the
     * expected file: URIs from tmp's root.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    ShadowPackageManager packages;
    MainActivity activity;
    GridView grid;
    /**
     * Typed as GridAppsAdapter because the tests need its filter method and its AppInfo items.
     */
    GridAppsAdapter adapter;

    @Before
    public void start() throws Exception {
        packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // These are 1536 bytes and 3 MiB, which the grid renders as 1.5KB and 3MB.
        install(ALPHA, "Alpha Notes", 1536);
        install(BETA, "Beta Camera", 3 * 1024 * 1024);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = activity.findViewById(R.id.grid_apps);
        adapter = (GridAppsAdapter) grid.getAdapter();
        // Waits up to ten seconds, idling the main looper so the finished load reaches the grid;
        // if the grid never fills, the tests fail on their own asserts.
        long end = System.currentTimeMillis() + 10000;
        while (adapter.getCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Cancels the ad request that MainActivity started, so its answer can't reach a later test. */
    @After
    public void cancelAdLoad() {
        FullScreenAdHelper.cancelLoading();
    }

    /**
     * Writes an APK of exactly bytes zero bytes, so its file length is the size under test, and
     * sets nonLocalizedLabel so the label shows as given.
     */
    void install(String pkg, String label, int bytes) throws Exception {
        File apk = tmp.newFile(pkg + ".apk");
        Files.write(apk.toPath(), new byte[bytes]);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.publicSourceDir = apk.getPath();
        packages.installPackage(info);
    }

    /**
     * Finds an app by package rather than by a fixed index, since other packages such as this
     * app's own are also listed. It returns -1 when the package is absent, which the uninstall
     * checks rely on.
     */
    int position(String pkg) {
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i).getPkgName().equals(pkg)) return i;
        return -1;
    }

    <T extends View> T view(int position, int id) {
        // Inflates a fresh row from the current data, so it reflects the latest selection state.
        return adapter.getView(position, null, grid).findViewById(id);
    }

    /**
     * The adapter's count changes right after setText, with no looper idle, so the search filters
     * as the text is set.
     */
    void search(String text) {
        ((EditText) activity.findViewById(R.id.ed_search)).setText(text);
    }

    void tap(String pkg) {
        int position = position(pkg);
        // Calls the grid's item listener with a row view, as a tap would; the id passed is simply
        // the position.
        grid.performItemClick(adapter.getView(position, null, grid), position, position);
    }

    /** The list in the popup window shown last: the share type picker or an app's menu. */
    ListView popupList() {
        // The cast to ListView holds only while the popup's content is a bare list.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Registers ALPHA as a handler for both kinds of intent the share button may send, then
     * presses the button. The assert fails the test if anything other than a chooser was started,
     * and the wrapped send intent is returned.
     */
    Intent share() {
        Intent target = new Intent(Intent.ACTION_SEND);
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = ALPHA;
        handler.activityInfo.name = "Share";
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*"), handler);
        packages.addResolveInfoForIntent(target.setType("text/plain"), handler);
        activity.findViewById(R.id.fab_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listsInstalledAppsWithNameAndSize() {
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("Alpha Notes", ((TextView) view(position(ALPHA), R.id.tv_app_name)).getText().toString());
        // The grid shows "1.5KB" with no space, unlike getReadableFileSize's "1.5 KB", so its size
        // text is formatted by other code.
        assertEquals("1.5KB", ((TextView) view(position(ALPHA), R.id.tv_app_size)).getText().toString());
        assertEquals("3MB", ((TextView) view(position(BETA), R.id.tv_app_size)).getText().toString());
    }

    @Test
    public void rotatingWhileLoadingLeavesTheOldScreenAndLoadsTheNewOne() throws Exception {
        ArrayList<Runnable> loads = new ArrayList<>();
        // Queues AsyncTask bodies instead of running them, so the app list load is still pending
        // when the activity is recreated.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity old = screen.get();
        // The dialog the first activity showed while its load was pending.
        Dialog progress = ShadowDialog.getLatestDialog();
        // recreate destroys the old activity and builds a new one, and the old dialog must be
        // closed by then.
        screen.recreate();
        assertFalse(progress.isShowing());
        // Running the queued loads lets both the old and the new task finish. The old grid staying
        // invisible shows its result wasn't applied there, while the new grid gets the full count.
        for (Runnable load : loads) load.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, old.findViewById(R.id.grid_apps).getVisibility());
        assertEquals(adapter.getCount(), ((GridView) screen.get().findViewById(R.id.grid_apps)).getAdapter().getCount());
        // Only an ad request made for the old activity is left, and it answers after that is gone.
        FullScreenAdHelper.cancelLoading();
        // A load started for the finished old activity must still complete and enable the ad.
        FullScreenAdHelper.loadAd(old);
        AdsTest.waitForAd(3000);
        assertTrue(FullScreenAdHelper.isEnabled());
    }

    @Test
    public void searchFiltersTapSelectsAndSelectionSurvivesClearing() {
        int all = adapter.getCount();
        // Mixed case and surrounding spaces still match, so exactly one app, Beta Camera, remains.
        search("  BETA ");
        assertEquals(1, adapter.getCount());
        // BETA is selected while the list is filtered.
        tap(BETA);
        // Clearing the search restores every app and keeps the selection, which shows as ll_active
        // being visible.
        search("");
        assertEquals(all, adapter.getCount());
        assertEquals(View.VISIBLE, view(position(BETA), R.id.ll_active).getVisibility());
        assertEquals(View.INVISIBLE, view(position(ALPHA), R.id.ll_active).getVisibility());
        // A second tap turns the selection off again.
        tap(BETA);
        assertEquals(View.INVISIBLE, view(position(BETA), R.id.ll_active).getVisibility());
    }

    @Test
    public void readableFileSizeAtUnitBoundaries() {
        assertEquals("0 B", Utils.getReadableFileSize(0));
        assertEquals("1023 B", Utils.getReadableFileSize(1023));
        assertEquals("1 KB", Utils.getReadableFileSize(1024));
        assertEquals("1.5 MB", Utils.getReadableFileSize(1536 * 1024));
        assertEquals("1 GB", Utils.getReadableFileSize(1L << 30));
        // 1L << 40 divides down to 1024 at GB, the last unit, so the loop stops there and shows
        // "1024 GB" rather than moving on to a larger unit.
        assertEquals("1024 GB", Utils.getReadableFileSize(1L << 40));
    }

    @Test
    public void sharesSelectedApksIncludingHiddenOnes() {
        tap(ALPHA);
        tap(BETA);
        // Searching for alpha hides BETA, yet BETA's APK must still be among the streams, listed
        // after ALPHA's.
        search("alpha");
        Intent send = share();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("*/*", send.getType());
        // The subject is the app's own name.
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Arrays.asList(Uri.fromFile(new File(tmp.getRoot(), ALPHA + ".apk")),
                Uri.fromFile(new File(tmp.getRoot(), BETA + ".apk"))), streams);
    }

    @Test
    public void sharesLinksAfterPickingLink() {
        tap(ALPHA);
        tap(BETA);
        activity.findViewById(R.id.rl_share_types).performClick();
        // Row 1 of the share type picker is Link, and the picked row's label replaces the text in
        // tv_share_type.
        popupList().performItemClick(null, 1, 1);
        assertEquals("Link", ((TextView) activity.findViewById(R.id.tv_share_type)).getText().toString());
        Intent send = share();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Each selected app contributes tempLink plus its package name, followed by a tab and two
        // newlines, including after the last app.
        assertEquals(MainActivity.tempLink + ALPHA + "\t\n\n" + MainActivity.tempLink + BETA + "\t\n\n",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWithNothingSelectedOnlyWarns() {
        // With nothing selected the button shows the no_selected_app toast and starts nothing.
        activity.findViewById(R.id.fab_share).performClick();
        assertEquals(activity.getString(R.string.no_selected_app), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    void longPress(String pkg) {
        int position = position(pkg);
        // Calls the grid's long-click listener directly, skipping the touch path.
        grid.getOnItemLongClickListener().onItemLongClick(grid, adapter.getView(position, null, grid), position, position);
    }

    Intent menuAction(String pkg, int row) {
        longPress(pkg);
        // Menu rows by position: 0 shares the APK, 1 shares the link, 2 opens app info, 3 opens
        // the app and 4 uninstalls, as the asserts below check.
        popupList().performItemClick(null, row, row);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuActionsStartTheirIntents() {
        ComponentName main = new ComponentName(ALPHA, ALPHA + ".Main");
        // Gives ALPHA a launcher activity, so getLaunchIntentForPackage finds one and row 3 starts
        // it; otherwise Utils.openApp would start nothing.
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        // Rows 0 and 1 start a chooser, so the shared data sits inside its EXTRA_INTENT; rows 2 to
        // 4 start their intents directly.
        Intent apk = menuAction(ALPHA, 0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(tmp.getRoot(), ALPHA + ".apk")), apk.getParcelableExtra(Intent.EXTRA_STREAM));
        Intent link = menuAction(ALPHA, 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MainActivity.tempLink + ALPHA, link.getStringExtra(Intent.EXTRA_TEXT));
        Intent info = menuAction(ALPHA, 2);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:" + ALPHA, info.getDataString());
        assertEquals(main, menuAction(ALPHA, 3).getComponent());
        Intent uninstall = menuAction(ALPHA, 4);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + ALPHA, uninstall.getDataString());
    }

    @Test
    public void ownAppGetsTheShortMenu() {
        longPress(activity.getPackageName());
        // This app's own package gets a three-row menu, while any other package gets five.
        assertEquals(3, popupList().getAdapter().getCount());
        longPress(ALPHA);
        assertEquals(5, popupList().getAdapter().getCount());
    }

    /**
     * Picks row 4, then answers the uninstall request with RESULT_OK in both cases. The app must
     * drop out only when the package was really deleted, both from the rows shown and after the
     * filter is reset. The saved package key must be cleared either way.
     */
    void uninstall(String pkg, boolean removed) {
        menuAction(pkg, 4);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The package is deleted before the result arrives, so the activity's check finds it gone.
        if (removed) packages.deletePackage(pkg);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(removed, position(pkg) < 0);
        // Running the empty filter again checks the full list too, not only the rows currently
        // shown.
        adapter.filter("");
        assertEquals(removed, position(pkg) < 0);
        assertFalse(activity.getSharedPreferences("pref", 0).contains(MainActivity.PACKAGE));
    }

    @Test
    public void uninstallDropsTheAppOnlyWhenItIsGone() {
        // RESULT_OK alone doesn't remove an app: ALPHA stays listed because it is still installed.
        uninstall(ALPHA, false);
        uninstall(BETA, true);
    }

    @Test
    public void moreOpensOurWorks() {
        // Fires the options menu item with the id more, as a menu tap would.
        shadowOf(activity).clickMenuItem(R.id.more);
        assertEquals(OurWorks.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
