/*
 * Runs the view-mode cell of the settings page through ConfigFragmentTest's static helpers. Values
 * are stored through settings() before the wallpaper starts and the settings open, so the cell
 * must read them. Taps on its tabs and moves of its seek bars are then checked against what
 * settings() gives back and against which bar sections show. The after-test close hands teardown
 * to ConfigFragmentTest so each test starts afresh.
 */
package de.fenvemex.daynightwallpaper.ui.settings;

import static de.fenvemex.daynightwallpaper.ui.settings.ConfigFragmentTest.cell;
import static de.fenvemex.daynightwallpaper.ui.settings.ConfigFragmentTest.settings;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import de.fenvemex.daynightwallpaper.WallpaperSettings.ViewMode;
import de.fenvemex.wallpaper.frankfurt_lite.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The view mode cell: its tabs store the mode and show the bars of that mode. */
@RunWith(RobolectricTestRunner.class)
public class ViewModeSettingsCellTest {

    @After
    public void close() {
        // close is an instance method there, so a throwaway instance carries it.
        new ConfigFragmentTest().close();
    }

    /** Visibility of the zoom, speed and sensitivity sections. */
    private static int[] bars() {
        // The order zoom, speed, sensitivity is the order of every expected array below.
        int[] ids = {R.id.zoom_factor_layout, R.id.speed_layout, R.id.sensitivity_layout};
        int[] shown = new int[3];
        for (int i = 0; i < 3; i++) {
            shown[i] = cell(0).findViewById(ids[i]).getVisibility();
        }
        return shown;
    }

    @Test
    public void tabsStoreTheModeAndShowItsBarsWhichStoreTheirValues() {
        // Gyro is stored first, so only the third tab (i == 2) should come up selected.
        settings().setViewMode(ViewMode.GYRO_MOTION);
        settings().setViewModeSpeed(30);
        ConfigFragmentTest.startWallpaper();
        ConfigFragmentTest.openSettings();
        ViewGroup tabs = cell(0).findViewById(R.id.tablayout);
        int[] words = {R.string.view_mode_static, R.string.view_mode_automotion, R.string.view_mode_gyro};
        assertEquals(3, tabs.getChildCount());
        for (int i = 0; i < 3; i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertEquals(tabs.getContext().getString(words[i]), tab.getText().toString());
            assertNotNull(tab.getCompoundDrawables()[1]);
            assertEquals(i == 2, tab.isSelected());
        }
        int v = View.VISIBLE;
        int g = View.GONE;
        // Gyro motion shows zoom and sensitivity but not speed.
        assertArrayEquals(new int[] {v, g, v}, bars());

        ConfigFragmentTest.tap(tabs, 1);
        assertEquals(ViewMode.AUTO_MOVE, settings().getViewMode());
        // Auto move swaps sensitivity for speed; static then hides all three.
        assertArrayEquals(new int[] {v, v, g}, bars());
        ConfigFragmentTest.tap(tabs, 0);
        assertEquals(ViewMode.STATIC, settings().getViewMode());
        assertArrayEquals(new int[] {g, g, g}, bars());

        SeekBar zoom = cell(0).findViewById(R.id.zoom_factor_seekbar);
        SeekBar speed = cell(0).findViewById(R.id.speed_seekbar);
        SeekBar sensitivity = cell(0).findViewById(R.id.sensitivity_seekbar);
        // All bars are hidden now, yet they still hold the speed of 30 stored before opening, and
        // moving them still writes to the settings.
        assertEquals(30, speed.getProgress());
        zoom.setProgress(70);
        speed.setProgress(20);
        sensitivity.setProgress(90);
        assertEquals(70, settings().getViewModeZoom());
        assertEquals(20, settings().getViewModeSpeed());
        assertEquals(90, settings().getViewModeSensitivity());
    }
}
