/*
 * Checks that the launcher entry point is GuideActivity and that its first content view has the
 * same background colour as guide_layout. It also checks that the activity opens MainActivitys and
 * finishes itself once about one second has passed, not before.
 */
package com.norvira.arranger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @Test
    public void launcherShowsSplashThenMainScreenAfter1s() {
        // With frames paused, the clock moves only when the test idles, so the 980 ms and 40 ms
        // steps fall on either side of the one-second mark.
        ShadowChoreographer.setPaused(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.norvira.arranger");
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        View splash = ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        View layout = guide.getLayoutInflater().inflate(R.layout.guide_layout, null);
        // ColorDrawable has no value equality, so the two colours are compared instead of the
        // drawables.
        assertEquals(((ColorDrawable) layout.getBackground()).getColor(), ((ColorDrawable) splash.getBackground()).getColor());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(980));
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(guide.isFinishing());
        // 980 + 40 = 1020 ms, just past one second, so the start of MainActivitys is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        assertEquals(MainActivitys.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
