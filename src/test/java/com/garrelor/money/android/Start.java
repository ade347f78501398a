/*
 * Runs the app once from launch to home under Robolectric. It gives the device a new Android id,
 * runs the launcher until it finishes, and builds the screen the launcher asked for from that same
 * intent. It then runs the main looper for a while, prints four home fields to stdout and draws
 * the whole window into a PNG under target. It makes no assertions, so it fails only if a step
 * throws or the wait for the launcher gives up.
 */
package com.garrelor.money.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.garrelor.money.android.activity.MainActivity;
import com.garrelor.money.android.activity.SplashActivity;
import com.garrelor.money.android.helper.GlobalHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the stand-in server, then BaseApplication and the launcher, through login to
 * the home screen; prints what home shows and saves a PNG of it. Run with -Dtest=Start.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends ApiTestBase {

    @Test
    public void start() throws Exception {
        // The id changes on every run, so ApiServer's login finds no member with that device and
        // creates a new one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-" + System.currentTimeMillis());
        GlobalHelper.init(RuntimeEnvironment.getApplication());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        // The launcher only records the start. This test builds the home screen itself from the
        // recorded intent, so any extras the launcher put on it reach MainActivity.
        Intent home = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // 150 steps of 50 ms move the main looper's clock forward 7.5 seconds in all. Work posted
        // with a delay up to that long runs before the fields are read.
        for (int i = 0; i < 150; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        for (int id : new int[] {R.id.userId, R.id.gold, R.id.todayGold, R.id.prenticeNum}) {
            // Only the gold field gets a label; the user id, today's gold and the prentice count
            // print bare.
            System.out.println((id == R.id.gold ? "总收入（元）：" : "") + ((TextView) main.findViewById(id)).getText());
        }
        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the Config qualifiers:
        // 360x640 dp at xhdpi, so 720x1280 pixels for a full-screen window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        // The path is relative to the working directory, and mkdirs creates target when it is
        // missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("home screen saved to " + png.getAbsolutePath());
    }
}
