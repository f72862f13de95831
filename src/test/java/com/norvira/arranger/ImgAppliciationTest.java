/*
 * Checks that ImgAppliciation.exit finishes each activity registered through addActivity, here a
 * GuideActivity and a MainActivitys.
 */
package com.norvira.arranger;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImgAppliciationTest {
    @Test
    public void exitFinishesEveryAddedActivity() {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Activity main = Robolectric.buildActivity(MainActivitys.class).setup().get();
        ImgAppliciation.addActivity(guide);
        ImgAppliciation.addActivity(main);
        ImgAppliciation.exit();
        // One assert covers both activities, so a failure does not say which one was left running.
        assertTrue(guide.isFinishing() && main.isFinishing());
    }
}
