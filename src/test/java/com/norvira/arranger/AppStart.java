/*
 * Walks the app's start-up chain under Robolectric. It takes the launcher intent, builds and sets
 * up the activity that intent names, saves that activity's screen, and runs the main looper for a
 * second. It then follows whatever activity was started next, until none is. Each step's number
 * and activity name go into the PNG file name.
 */
package com.norvira.arranger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher does, under Robolectric: `mvn -B test -Dtest=AppStart`.
 * Prints the activity that is up at each step and saves each screen as target/screen-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The loop ends only when an activity starts nothing within its second, so an activity
        // that keeps starting another would keep it going.
        for (int step = 1; intent != null; step++) {
            // asSubclass throws ClassCastException if the named component does not extend
            // Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("Up: " + type.getSimpleName());
            save(activity.getWindow().getDecorView(), "target/screen-" + step + "-" + type.getSimpleName() + ".png");
            // Start-ups posted with a delay, such as a splash timer, show up in
            // getNextStartedActivity only after the clock is moved.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void save(View view, String path) throws Exception {
        // Size comes from the laid-out decor view; createBitmap throws if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
