/*
 * Checks the horizontal scroll through the uScroll uniform of a running wallpaper, driven by
 * launcher offsets and by touch swipes sent to the engine. swipe sends a down and an up 900 pixels
 * apart, and scrollsTo waits until the drawn scroll reaches a target before pausing for the swipe
 * to settle. Each test creates its own Run, and end tears it down.
 */
package de.fenvemex.daynightwallpaper;

import static de.fenvemex.daynightwallpaper.DayNightGLWallpaperTest.await;
import static de.fenvemex.daynightwallpaper.DayNightGLWallpaperTest.settings;
import static org.junit.Assert.*;

import android.view.MotionEvent;
import de.fenvemex.daynightwallpaper.DayNightGLWallpaperTest.Run;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Horizontal scrolling by the launcher's offsets, by swipes, or fixed by the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperGlShadow.class)
public class ScrollTest {
    Run run;

    @Before
    public void clear() {
        DayNightGLWallpaperTest.clean();
    }

    @After
    public void end() {
        run.end();
    }

    float scroll() {
        return run.draw("uScroll")[0];
    }

    void launcher(float offset) {
        run.engine.onOffsetsChanged(offset, 0, 0.25f, 0, 0, 0);
    }

    /** A swipe across 900 of the 1080 pixels, right to left for a positive direction. */
    void swipe(int direction) {
        // With direction 1 the finger goes down at 990 and up at 90; with -1 it goes down at 90
        // and up at 990.
        touch(MotionEvent.ACTION_DOWN, 540 + 450 * direction);
        touch(MotionEvent.ACTION_UP, 540 - 450 * direction);
    }

    void touch(int action, float x) {
        run.engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 900, 0));
    }

    void scrollsTo(float offset) throws InterruptedException {
        await(() -> Math.abs(scroll() - offset) < 0.001f);
        // The swipe's last step, scheduled 20 ms ahead, runs before anything else moves the offset.
        Thread.sleep(100);
    }

    @Test
    public void swipesStepBetweenThreePositionsUntilTheLauncherScrolls() throws Exception {
        run = new Run();
        await(() -> run.draw("uScroll") != null);
        // Twenty moves in place at x = 540 come first, and the first swipe still lands exactly on
        // 0.5.
        for (int i = 0; i < 20; i++) {
            touch(MotionEvent.ACTION_MOVE, 540);
        }
        swipe(1);
        scrollsTo(0.5f);
        swipe(1);
        scrollsTo(1);
        swipe(1);
        // Two opposite swipes in a row, starting from 1, end at 0.5.
        swipe(-1);
        scrollsTo(0.5f);

        // Once the launcher sends offsets, each one is drawn exactly, and a later swipe leaves the
        // scroll at the launcher's 0.5.
        for (int i = 1; i <= 5; i++) {
            launcher(i * 0.1f);
            assertEquals(i * 0.1f, scroll(), 0);
        }
        swipe(-1);
        Thread.sleep(100);
        assertEquals(0.5f, scroll(), 0);
    }

    @Test
    public void scrollModeOffUsesTheStoredOffsetAndIgnoresInput() throws Exception {
        settings().setScrollModeEnabler(false);
        // An offset setting of 30 is drawn as a scroll of 0.3.
        settings().setScrollModeOffset(30);
        run = new Run();
        await(() -> run.draw("uScroll") != null);
        assertEquals(0.3f, scroll(), 1e-6);
        launcher(0.75f);
        // Neither the launcher's 0.75 nor 21 swipes move the scroll away from the stored 0.3.
        for (int i = 0; i < 21; i++) {
            swipe(1);
        }
        Thread.sleep(100);
        assertEquals(0.3f, scroll(), 1e-6);
    }
}
