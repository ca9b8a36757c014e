/*
 * Fills Robolectric's package manager with fake installs, starts MainActivity through its whole
 * lifecycle, and reads back what the grid and window produce. Each row of the apps table becomes
 * an APK file and a PackageInfo. The activity turns these into its list, whose adapter rows are
 * printed, and the decor view is then drawn into a bitmap. The waits have to come before any
 * reading, because the grid fills only after setup returns.
 */
package com.obbevel.apk_app_share;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;

/**
 * The start: Robolectric is the app's host here. Like a phone with apps on it, this registers
 * three packages, each with an APK file under target/start, and launches MainActivity as the
 * launcher does. The stand-in ad server is already up (surefire starts it). It prints each app
 * the grid lists with its size and saves a picture of the window as target/start/main.png.
 * Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        File dir = new File("target/start");
        dir.mkdirs();
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Each row holds the package name, the label, the APK length in bytes and an icon color;
        // the grid's size text comes from that length.
        String[][] apps = {{"com.example.notes", "Notes", "1536000", "#E53935"},
                {"com.example.camera", "Camera", "24117248", "#43A047"}, {"com.example.music", "Music", "750", "#1E88E5"}};
        for (String[] app : apps) {
            File apk = new File(dir, app[0] + ".apk");
            // The "rw" mode creates the file, and setLength extends it to exactly app[2] bytes
            // without writing data.
            try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
                file.setLength(Long.parseLong(app[2]));
            }
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            // getApplicationLabel returns nonLocalizedLabel when it is set, so the grid shows
            // app[1] as the name.
            info.applicationInfo.nonLocalizedLabel = app[1];
            // Utils.getApplicationList reads the APK length from publicSourceDir.
            info.applicationInfo.publicSourceDir = apk.getPath();
            packages.installPackage(info);
            // Gives each app a solid-color icon, so every grid cell looks different in the saved
            // picture.
            packages.setApplicationIcon(app[0], new ColorDrawable(android.graphics.Color.parseColor(app[3])));
        }

        // makeMainActivity builds ACTION_MAIN with CATEGORY_LAUNCHER, the intent a home screen
        // sends.
        Intent launch = Intent.makeMainActivity(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        GridView grid = activity.findViewById(R.id.grid_apps);
        // Polls up to 1000 times with a 10 ms sleep, about ten seconds, and idles the main looper
        // on each pass so posted results run; the loop stops as soon as the adapter has rows.
        for (int i = 0; i < 1000 && grid.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs the main-looper tasks that fall due within the next second, so delayed posts are
        // done before the grid is read and drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // With a null convertView each row is inflated fresh, so the text printed is exactly
            // what the adapter binds for position i.
            View item = grid.getAdapter().getView(i, null, grid);
            System.out.println(((TextView) item.findViewById(R.id.tv_app_name)).getText() + "\t"
                    + ((TextView) item.findViewById(R.id.tv_app_size)).getText());
        }

        View window = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes the draw produce real pixels; the decor view has a size
        // because setup laid it out.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File png = new File(dir, "main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 has no effect here, because PNG is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getPath());
    }
}
