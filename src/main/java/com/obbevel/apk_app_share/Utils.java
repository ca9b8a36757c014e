/*
 * Builds the installed-app list from PackageManager, formats byte counts for display, and turns an
 * AppInfo or URL into the intent for a share chooser, system settings, launch, uninstall, browser
 * or mail app. The share and settings helpers depend only on the package name and publicSourceDir
 * that the AppInfo carries. uninstallApp shares state with MainActivity: it writes the package
 * under MainActivity.PACKAGE in the "pref" preferences and starts the request with
 * MainActivity.APP_DELETE, so the result handler can tell which package to check. sendLink builds
 * its text from MainActivity.tempLink.
 */
package com.obbevel.apk_app_share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Static helpers that read the installed apps and start the app's share and system screens.
 */
public class Utils {
    /**
     * GB is the last unit, so it caps the loop below: sizes of a terabyte or more stay in GB.
     */
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    private Utils() {
    }

    /**
     * Adds every installed application to apps, with its label, icon and the size of its APK.
     */
    public static void getApplicationList(Context context, ArrayList<AppInfo> apps) {
        PackageManager pm = context.getPackageManager();
        // Flags 0 asks for the plain ApplicationInfo records, with no extra metadata.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Appends without clearing apps, so a list passed in twice holds every app twice; each
            // APK's size is read from disk on this call.
            apps.add(new AppInfo(info, pm.getApplicationLabel(info).toString(),
                    pm.getApplicationIcon(info), new File(info.publicSourceDir).length()));
        }
    }

    /**
     * The size with one decimal at most and its unit after a space, such as "1.5 MB".
     */
    public static String getReadableFileSize(long size) {
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value drops below 1024 or the units run out. Example: 1536 *
        // 1024 bytes gives 1536 KB, then 1.5 MB, so the result is "1.5 MB"; 1023 stays "1023 B".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // The "0.#" pattern drops a zero fraction, so 1024 gives "1 KB" rather than "1.0 KB"; the
        // decimal separator comes from the default locale.
        return new DecimalFormat("0.#").format(value) + " " + UNITS[unit];
    }

    public static void sendApk(Activity activity, AppInfo appInfo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        // Shares the APK path itself as a file: URI.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(appInfo.getApplicationInfo().publicSourceDir)));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_with)));
    }

    public static void sendLink(Activity activity, AppInfo appInfo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is tempLink with the package name appended directly, with no separator.
        intent.putExtra(Intent.EXTRA_TEXT, MainActivity.tempLink + appInfo.getPkgName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_with)));
    }

    public static void appInfo(Activity activity, AppInfo appInfo) {
        // Opens the system's details page for the package, which is named in a "package:" URI.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + appInfo.getPkgName())));
    }

    /**
     * Does nothing for a package that has no launch intent.
     */
    public static void openApp(Activity activity, AppInfo appInfo) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(appInfo.getPkgName());
        if (intent != null)
            activity.startActivity(intent);
    }

    /**
     * The package is saved first, so MainActivity.onActivityResult knows which app to check.
     */
    public static void uninstallApp(Activity activity, AppInfo appInfo) {
        // commit writes synchronously, so the key is stored before the uninstall screen starts.
        activity.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putString(MainActivity.PACKAGE, appInfo.getPkgName()).commit();
        // The APP_DELETE request code routes the result back to MainActivity.onActivityResult.
        activity.startActivityForResult(new Intent(Intent.ACTION_DELETE,
                Uri.parse("package:" + appInfo.getPkgName())), MainActivity.APP_DELETE);
    }

    public static void openUrl(Activity activity, String url) {
        // The URL is parsed without any check; startActivity throws ActivityNotFoundException when
        // no installed app can view it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void goToUrl(Activity activity, String url) {
        openUrl(activity, url);
    }

    public static void sendEmail(Activity activity, String to, String subject, String body) {
        // SENDTO with a mailto: URI limits the handlers to mail apps; the address goes into the
        // URI exactly as given.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(intent);
    }
}
