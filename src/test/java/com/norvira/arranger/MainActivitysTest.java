/*
 * Drives MainActivitys under Robolectric and checks what a user sees and hears. Taps and drags add
 * bubbles to all_view and play their notes from the activity's SoundPool, and bubbles grow, fade
 * and are removed. Sound sets load behind a progress dialog and are saved as "type" through
 * SPUtils, and the switch button cycles the three sets. Back and focus keys close the screen, and
 * a guide overlay shows once a day. Helpers map a bubble's drawable back to its index in NAMES and
 * a set and picture to a raw resource id, so sounds can be marked loaded and checked as played.
 * Preferences written by one activity are seen by the next one opened in the same test.
 */
package com.norvira.arranger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.norvira.arranger.utils.SPUtils;
import com.norvira.arranger.weidge.BubbleView;
import com.norvira.arranger.weidge.GuideView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivitysTest {
    /**
     * Picture names in index order 0 to 20; the sound for set s and picture i is SETS[s-1] + "_" +
     * NAMES.get(i), so set 2, picture 3 gives two_four.
     */
    private static final List<String> NAMES = Arrays.asList("one", "two", "three", "four", "five", "six",
            "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen",
            "seventeen", "eighteen", "nineteen", "twenty", "twenty_one");
    private static final String[] SETS = {"one", "two", "three"};

    /**
     * Frames come only when a test moves the clock; otherwise the loading dialog's spinner moves it
     * on at every idle. Messages then wait for the next frame, up to 15 ms.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    private static MainActivitys open() {
        return Robolectric.buildActivity(MainActivitys.class).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(MainActivitys activity, int action, float x, float y) {
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static int note(MainActivitys activity, int set, int picture) {
        // getIdentifier returns 0 when no such raw resource exists, so a misspelt name turns into
        // id 0 instead of throwing.
        return activity.getResources().getIdentifier(SETS[set - 1] + "_" + NAMES.get(picture), "raw", activity.getPackageName());
    }

    private static String name(View view, Drawable drawable) {
        // Works only for drawables that Robolectric created from a resource id; the result is the
        // bare entry name, such as "five".
        return view.getResources().getResourceEntryName(shadowOf(drawable).getCreatedFromResId());
    }

    /** Index 0 to 20 of the picture that a bubble shows. */
    private static int picture(ImageView view) {
        return NAMES.indexOf(name(view, view.getDrawable()));
    }

    private static BubbleView bubble(MainActivitys activity, int index) {
        // Children are read by position, oldest first, as the three-second test shows when index 0
        // becomes the second bubble.
        return (BubbleView) activity.all_view.getChildAt(index);
    }

    private static void loadSet(MainActivitys activity, int set, int count) {
        for (int i = 0; i < count; i++) {
            // Reports each of the first count sounds of the set as loaded successfully, which runs
            // the activity's load-complete handling.
            shadowOf(activity.sp).notifyResourceLoaded(note(activity, set, i), true);
        }
    }

    private static int savedSet(MainActivitys activity) {
        // A default of 0 means no set has been saved yet.
        return (Integer) SPUtils.getParam(activity, "type", 0);
    }

    private static String switchPicture(MainActivitys activity) {
        View view = activity.findViewById(R.id.iv_switch);
        // The switch shows its set through its background, not an image source.
        return name(view, view.getBackground());
    }

    @Test
    public void tapShowsBubbleUnderFingerAndPlaysItsNote() {
        MainActivitys activity = open();
        loadSet(activity, 1, 1);
        touch(activity, MotionEvent.ACTION_DOWN, 300, 500);
        // 20 ms gives the new bubble time to be laid out before its position is read.
        idle(20);

        assertEquals(1, activity.all_view.getChildCount());
        int[] at = new int[2];
        bubble(activity, 0).getLocationOnScreen(at);
        // Finger at (300, 500) puts the bubble's top-left at (180, 380), that is, 120 px up and to
        // the left of the finger.
        assertEquals("[180, 380]", Arrays.toString(at));
        int picture = picture(bubble(activity, 0));
        assertTrue(shadowOf(activity.sp).wasResourcePlayed(note(activity, 1, picture)));
    }

    @Test
    public void dragAddsNeighbourBubbleOnlyBeyond80Px() {
        MainActivitys activity = open();
        loadSet(activity, 1, 1);
        touch(activity, MotionEvent.ACTION_DOWN, 300, 500);
        // 80 px right of the anchor adds nothing, because the distance must be strictly more than
        // 80.
        touch(activity, MotionEvent.ACTION_MOVE, 380, 500);
        // dx 48, dy 64 gives exactly 80 px, still no bubble.
        touch(activity, MotionEvent.ACTION_MOVE, 348, 564);
        assertEquals(1, activity.all_view.getChildCount());

        // dx 60, dy 81 gives about 100.8 px, past 80, so one bubble is added.
        touch(activity, MotionEvent.ACTION_MOVE, 360, 581);
        assertEquals(2, activity.all_view.getChildCount());
        int first = picture(bubble(activity, 0));
        int next = picture(bubble(activity, 1));
        // The new picture is a neighbour of the first, one or two places away.
        assertTrue(next != first && Math.abs(next - first) <= 2);
        assertTrue(shadowOf(activity.sp).wasResourcePlayed(note(activity, 1, next)));
        // The anchor moved to the new bubble.
        touch(activity, MotionEvent.ACTION_MOVE, 400, 581);
        // (400, 581) is only 40 px from the new anchor at (360, 581).
        assertEquals(2, activity.all_view.getChildCount());
    }

    @Test
    public void dragWalksToBothEndsThroughNeighboursOnly() {
        MainActivitys activity = open();
        // No sounds are loaded here; bubbles are added all the same.
        touch(activity, MotionEvent.ACTION_DOWN, 300, 500);
        int last = picture(bubble(activity, 0));
        boolean[] seen = new boolean[21];
        for (int i = 1; i <= 2000; i++) {
            // Each move is 100 px from the last anchor, so every move adds exactly one bubble, and
            // move i yields child i.
            touch(activity, MotionEvent.ACTION_MOVE, i % 2 == 0 ? 300 : 400, 500);
            int next = picture(bubble(activity, i));
            int step = next - last;
            // Each step is ±1 or ±2, and the index stays within 0 to 20.
            assertTrue(last + " to " + next, step != 0 && Math.abs(step) <= 2 && next >= 0 && next <= 20);
            last = next;
            seen[next] = true;
        }
        // 2000 steps must reach both ends and the pictures next to them.
        assertTrue(seen[0] && seen[1] && seen[19] && seen[20]);
    }

    @Test
    public void bubbleGrowsFadesAndOldestGoesAfter3s() {
        MainActivitys activity = open();
        touch(activity, MotionEvent.ACTION_DOWN, 300, 500);
        BubbleView first = bubble(activity, 0);
        Animation animation = first.getAnimation();
        Transformation t = new Transformation();
        float[] m = new float[9];
        float[] expected = {0, 1, 0};
        // Alpha and x scale go from 0 at the start, to 1 at 500 ms, back to 0 at 3000 ms.
        long[] times = {0, 500, 3000};
        for (int i = 0; i < 3; i++) {
            t.clear();
            animation.getTransformation(times[i], t);
            t.getMatrix().getValues(m);
            assertEquals(expected[i], t.getAlpha(), 0.01);
            assertEquals(expected[i], m[Matrix.MSCALE_X], 0.01);
        }

        idle(500);
        touch(activity, MotionEvent.ACTION_DOWN, 100, 200);
        BubbleView second = bubble(activity, 1);
        // The first bubble was tapped at 0 and the second at 500; at 2980 ms both remain.
        idle(2480);
        assertEquals(2, activity.all_view.getChildCount());
        idle(40);
        // By 3020 ms only the second remains, so each bubble is removed about three seconds after
        // its tap.
        assertEquals(1, activity.all_view.getChildCount());
        assertEquals(second, bubble(activity, 0));
        // The application's bubble list follows all_view.
        assertEquals(Arrays.asList(second), ImgAppliciation.getApp().getBubbleViewList());
    }

    @Test
    public void savedSetLoadsWithDialogThatClosesAfterAll21() {
        MainActivitys activity = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.load), shadowOf((ProgressDialog) dialog).getMessage());

        // With 20 of 21 sounds loaded, the dialog stays open and nothing is saved yet.
        loadSet(activity, 1, 20);
        assertTrue(dialog.isShowing());
        assertEquals(0, savedSet(activity));
        // The 21st sound, picture index 20, closes the dialog and saves set 1.
        shadowOf(activity.sp).notifyResourceLoaded(note(activity, 1, 20), true);
        assertFalse(dialog.isShowing());
        assertEquals(1, savedSet(activity));
    }

    @Test
    public void dialogClosesBy10sWithoutSaving() {
        MainActivitys activity = open();
        // With no sounds loaded, the dialog closes by timeout between 9980 and 10020 ms, and no
        // set is saved.
        idle(9980);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(40);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, savedSet(activity));
    }

    @Test
    public void switchCyclesSetsAndReopeningLoadsTheSavedOne() {
        MainActivitys activity = open();
        assertEquals("switch_btn_one", switchPicture(activity));
        // After a click on set s, the switch shows the next set's picture, wrapping from 3 to 1.
        String[] pictures = {"switch_btn_two", "switch_btn_three", "switch_btn_one"};
        for (int set = 1; set <= 3; set++) {
            loadSet(activity, set, 21);
            assertEquals(set, savedSet(activity));
            activity.findViewById(R.id.iv_switch).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(pictures[set - 1], switchPicture(activity));
            if (set == 2) {
                // A reopened activity shows the saved set 2, not set 3, which the first activity
                // switched to but has not loaded yet.
                MainActivitys reopened = open();
                assertEquals("switch_btn_two", switchPicture(reopened));
                // Finishing this load saves 2 again, so the saved set is still 2 when set 3 loads.
                loadSet(reopened, 2, 21);
            }
        }
        // Three clicks bring the first activity back to set 1.
        assertEquals(1, activity.type);
    }

    /** Records what the activity unloads from its pool and whether it releases it. */
    @Implements(SoundPool.class)
    public static class RecordingSoundPool extends ShadowSoundPool {
        /**
         * Sound ids, in the order unload was called.
         */
        final List<Integer> unloaded = new ArrayList<>();
        boolean released;

        @Implementation
        protected boolean unload(int soundID) {
            // List.add returns true, so each unload reports success.
            return unloaded.add(soundID);
        }

        @Implementation
        protected void release() {
            // Only records the call; nothing is freed.
            released = true;
        }
    }

    @Test
    @Config(shadows = RecordingSoundPool.class)
    public void switchUnloadsTheLastSetAndDestroyReleasesThePool() {
        ActivityController<MainActivitys> controller = Robolectric.buildActivity(MainActivitys.class).setup();
        MainActivitys activity = controller.get();
        RecordingSoundPool pool = Shadow.extract(activity.sp);
        // Copied before the click; the assert needs unload calls in the same order as sounddata's
        // values.
        List<Integer> lastSet = new ArrayList<>(activity.sounddata.values());
        activity.findViewById(R.id.iv_switch).performClick();
        assertEquals(lastSet, pool.unloaded);
        // destroy runs onDestroy, which must release the pool.
        controller.destroy();
        assertTrue(pool.released);
    }

    @Test
    public void switchBeforeAnySaveGivesSet1() {
        MainActivitys activity = open();
        // Nothing has been saved, so the default of 0 moves on to set 1.
        activity.findViewById(R.id.iv_switch).performClick();
        assertEquals("switch_btn_one", switchPicture(activity));
        assertEquals(1, activity.type);
    }

    @Test
    public void backButtonBackAndFocusKeysCloseAndDestroyStoresToday() {
        MainActivitys byButton = open();
        byButton.findViewById(R.id.iv_back).performClick();
        assertTrue(byButton.isFinishing());
        for (int key : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_FOCUS}) {
            MainActivitys activity = open();
            // Only the key-down event is sent.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            assertTrue(activity.isFinishing());
        }

        ActivityController<MainActivitys> controller = Robolectric.buildActivity(MainActivitys.class).setup();
        // Cleared first, so the date check cannot pass on a value left from an earlier activity;
        // commit writes before returning.
        controller.get().getSharedPreferences("LastLoginTime", 0).edit().clear().commit();
        controller.destroy();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, controller.get().getSharedPreferences("LastLoginTime", 0).getString("LoginTime", ""));
    }

    @Test
    public void guideShowsOnceADayAndATapRemovesIt() {
        MainActivitys activity = open();
        ViewGroup content = activity.findViewById(android.R.id.content);
        idle(980);
        assertEquals(1, content.getChildCount());
        idle(40);
        // About one second after opening, the guide is added as the content's second child.
        GuideView guide = (GuideView) content.getChildAt(1);
        View finger = guide.findViewById(R.id.iv_finger);
        idle(20);
        assertEquals(content.getWidth(), guide.getWidth());
        assertEquals(content.getHeight(), guide.getHeight());
        // The finger starts at (139, 530).
        assertEquals("139.0,530.0", finger.getX() + "," + finger.getY());
        idle(2000);
        // Two seconds later the finger has moved up and to the right, within x 139 to 620 and y
        // 289 to 530.
        assertTrue(finger.getX() > 139 && finger.getX() < 620 && finger.getY() >= 289 && finger.getY() < 530);

        // A tap on the guide removes it from the content.
        guide.performClick();
        assertEquals(1, content.getChildCount());
        // Once removed, the finger stops.
        float x = finger.getX();
        idle(1000);
        assertEquals(x, finger.getX(), 0);
        // A second open on the same day shows no guide, even after two seconds.
        MainActivitys again = open();
        idle(2000);
        assertEquals(1, ((ViewGroup) again.findViewById(android.R.id.content)).getChildCount());

        // The next day, in the same process, the guide shows again.
        again.getSharedPreferences("LastLoginTime", 0).edit().putString("LoginTime", "2017-04-08").commit();
        // A stored LoginTime other than today brings the guide back.
        MainActivitys nextDay = open();
        idle(2000);
        assertTrue(((ViewGroup) nextDay.findViewById(android.R.id.content)).getChildAt(1) instanceof GuideView);
    }
}
