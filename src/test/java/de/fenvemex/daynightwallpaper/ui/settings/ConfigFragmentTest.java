/*
 * Drives the settings page of MainActivity alongside the DayNightGLWallpaper service, and its
 * static helpers are shared with SunriseModeItemTest. openSettings builds the activity and keeps
 * page 1 in page; cells() is that page's first child. That child holds a single no-selection cell
 * while no wallpaper service exists and three cells while it lives: view mode, sunrise mode and
 * scroll mode. Settings go through WallpaperSettings.getInstance on the application, so values
 * stored before openSettings show at the first bind. close destroys the service if it is set and
 * then the activity, so each test must call openSettings first.
 */
package de.fenvemex.daynightwallpaper.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import de.fenvemex.daynightwallpaper.DayNightGLWallpaper;
import de.fenvemex.daynightwallpaper.WallpaperSettings;
import de.fenvemex.wallpaper.city.ui.AppStartTest;
import de.fenvemex.wallpaper.city.ui.MainActivity;
import de.fenvemex.wallpaper.frankfurt_lite.R;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings tab (page 1 of MainActivity) as a user meets it; helpers shared by the cells' tests. */
@RunWith(RobolectricTestRunner.class)
public class ConfigFragmentTest {
    /**
     * These are static so that SunriseModeItemTest, which imports the helpers, works on the same
     * activity controller, service and page.
     */
    static ActivityController<MainActivity> app;
    static ServiceController<DayNightGLWallpaper> wallpaper;
    static ViewGroup page;

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static WallpaperSettings settings() {
        return WallpaperSettings.getInstance(context());
    }

    /** Starts MainActivity and taps the settings tab; page is then page 1's list. */
    static void openSettings() {
        // setup() creates, starts and resumes the activity and makes it visible; clicking the
        // second tab view then selects page 1.
        app = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) app.get().findViewById(R.id.tablayout)).getChildAt(1).performClick();
        page = (ViewGroup) ((ViewPager) app.get().findViewById(R.id.pager)).getChildAt(1);
    }

    static ViewGroup cells() {
        return (ViewGroup) page.getChildAt(0);
    }

    static View cell(int index) {
        return cells().getChildAt(index);
    }

    /** Starts the wallpaper service as Android does when the wallpaper is set. */
    static void startWallpaper() {
        // Creating the service is enough for an open settings page to switch from one cell to
        // three, as the first test checks.
        wallpaper = Robolectric.buildService(DayNightGLWallpaper.class).create();
    }

    static void tap(View tabLayout, int tab) {
        ((ViewGroup) tabLayout).getChildAt(tab).performClick();
    }

    static void idle(long millis) {
        // Advances the main looper clock by millis and runs every task that falls due, which is
        // how the dimming animation is stepped forward.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static View layOut() {
        // Measures and lays out the whole window at 1080 by 1920 pixels so that views get real
        // widths; the SeekBar touch positions depend on them.
        View root = app.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y is fixed at 10 and only x varies, so the point lands inside any view taller than 10
        // pixels.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    @After
    public void close() {
        // The service is destroyed and cleared first, so a test that already destroyed it and set
        // the field to null is skipped here.
        if (wallpaper != null) {
            wallpaper.destroy();
            wallpaper = null;
        }
        // app must have been set by openSettings in the current test, because the field is never
        // reset to null.
        app.pause().stop().destroy();
    }

    @Test
    public void noSelectionCellLeadsToScenesAndFollowsTheWallpaper() {
        openSettings();
        // With no wallpaper running, the page offers only the no-selection cell.
        assertEquals(1, cells().getChildCount());
        TextView title = page.findViewById(R.id.title);
        assertEquals(context().getString(R.string.config_no_selection_title), title.getText().toString());
        assertEquals(context().getString(R.string.config_no_selection_description),
                ((TextView) page.findViewById(R.id.summary)).getText().toString());

        startWallpaper();
        assertEquals(3, cells().getChildCount());
        assertTrue(cell(0).findViewById(R.id.zoom_factor_layout) != null);
        assertTrue(cell(1).findViewById(R.id.slide_show_delay_layout) != null);
        assertTrue(cell(2).findViewById(R.id.config_sm_enable) != null);
        // Destroying the service shrinks the page back to one cell; clearing the field keeps close
        // from destroying the service a second time.
        wallpaper.destroy();
        wallpaper = null;
        assertEquals(1, cells().getChildCount());

        // The no-selection cell switches the pager to page 0: that page becomes visible, the
        // settings page is hidden and tab 0 is selected.
        cell(0).performClick();
        ViewPager pager = app.get().findViewById(R.id.pager);
        assertEquals(View.VISIBLE, pager.getChildAt(0).getVisibility());
        assertEquals(View.GONE, page.getVisibility());
        assertTrue(((ViewGroup) app.get().findViewById(R.id.tablayout)).getChildAt(0).isSelected());
    }

    @Test
    public void pausedPageIgnoresTheWallpaperAndCatchesUpOnResume() {
        openSettings();
        // While paused, the page does not react to the service starting; on resume it reads the
        // current state and shows three cells.
        app.pause();
        startWallpaper();
        assertEquals(1, cells().getChildCount());
        app.resume();
        assertEquals(3, cells().getChildCount());
    }

    @Test
    public void scrollBoxAndRowStoreTheStateAndPositionBarShowsOnlyWhenOff() {
        // Stored before the wallpaper and the page start, so the first bind shows scroll mode off
        // and an offset of 30.
        settings().setScrollModeEnabler(false);
        settings().setScrollModeOffset(30);
        startWallpaper();
        openSettings();
        CheckBox box = cell(2).findViewById(R.id.config_sm_enable);
        View position = cell(2).findViewById(R.id.config_sm_position_layout);
        SeekBar bar = cell(2).findViewById(R.id.config_sm_offset_seekbar);
        assertFalse(box.isChecked());
        // The position row is shown only while scroll mode is off.
        assertEquals(View.VISIBLE, position.getVisibility());
        assertEquals(30, bar.getProgress());

        box.performClick();
        assertTrue(settings().isScrollModeEnabler());
        assertEquals(View.GONE, position.getVisibility());
        // The row around the box toggles it as well, undoing the box click above.
        cell(2).findViewById(R.id.config_sm_enable_layout).performClick();
        assertFalse(box.isChecked());
        assertFalse(settings().isScrollModeEnabler());
        assertEquals(View.VISIBLE, position.getVisibility());

        // setProgress triggers the bar's listener, which stores the value directly: 80 gives an
        // offset of 80.
        bar.setProgress(80);
        assertEquals(80, settings().getScrollModeOffset());
    }

    /** The view mode tab, zoom bar and scroll position bar show what is stored after a new bind. */
    private static void assertShowsGyroZoom80Offset5() {
        // Tab 2 of the view-mode tabs is gyro motion, the mode whose sensitivity row is visible.
        assertTrue(((ViewGroup) cell(0).findViewById(R.id.tablayout)).getChildAt(2).isSelected());
        assertEquals(View.VISIBLE, cell(0).findViewById(R.id.sensitivity_layout).getVisibility());
        assertEquals(80, ((SeekBar) cell(0).findViewById(R.id.zoom_factor_seekbar)).getProgress());
        assertEquals(5, ((SeekBar) cell(2).findViewById(R.id.config_sm_offset_seekbar)).getProgress());
    }

    @Test
    public void choicesShowAgainAfterResumeAndWallpaperRestart() {
        // Scroll mode starts enabled, so the click below turns it off and the offset bar becomes
        // visible.
        settings().setScrollModeEnabler(true);
        startWallpaper();
        openSettings();
        tap(cell(0).findViewById(R.id.tablayout), 2);
        ((SeekBar) cell(0).findViewById(R.id.zoom_factor_seekbar)).setProgress(80);
        cell(2).findViewById(R.id.config_sm_enable).performClick();
        ((SeekBar) cell(2).findViewById(R.id.config_sm_offset_seekbar)).setProgress(5);
        // A pause and resume rebinds the cells from storage, and destroying and recreating the
        // service rebuilds them; both must show the same choices.
        app.pause().resume();
        assertShowsGyroZoom80Offset5();
        wallpaper.destroy();
        startWallpaper();
        assertShowsGyroZoom80Offset5();
        assertEquals(WallpaperSettings.ViewMode.GYRO_MOTION, settings().getViewMode());
    }

    static int background(View view) {
        // Reads a plain color background; 0 means fully transparent.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void choosingDimsThePageForASecondAndPressingABarUntilRelease() {
        startWallpaper();
        openSettings();
        int primary = context().getColor(R.color.primary_transparent);
        tap(cell(0).findViewById(R.id.tablayout), 2);
        // Half a second after the choice, the page is at about a third of full opacity with a
        // transparent background; after another second it is fully opaque with the
        // primary_transparent color.
        idle(500);
        assertEquals(.33f, page.getAlpha(), .01f);
        assertEquals(0, background(page));
        idle(1000);
        assertEquals(1f, page.getAlpha(), .01f);
        assertEquals(primary, background(page));

        // Layout must run before the touches; otherwise getWidth is 0 and both x positions would
        // become 0 and 60.
        layOut();
        SeekBar zoom = cell(0).findViewById(R.id.zoom_factor_seekbar);
        // Pressing at a fifth of the bar's width and dragging 60 pixels dims the page while the
        // finger is down; the progress moves off 50 and is stored at once as the zoom.
        touch(zoom, MotionEvent.ACTION_DOWN, zoom.getWidth() / 5f);
        touch(zoom, MotionEvent.ACTION_MOVE, zoom.getWidth() / 5f + 60);
        idle(500);
        assertEquals(.33f, page.getAlpha(), .01f);
        assertNotEquals(50, zoom.getProgress());
        assertEquals(zoom.getProgress(), settings().getViewModeZoom());
        // Releasing ends the dimming, and half a second later the page is opaque again with its
        // primary color.
        touch(zoom, MotionEvent.ACTION_UP, zoom.getWidth() / 5f + 60);
        idle(500);
        assertEquals(1f, page.getAlpha(), .01f);
        assertEquals(primary, background(page));
    }

    @Test
    public void infoButtonsOpenFullScreenInfoThatATouchCloses() {
        startWallpaper();
        openSettings();
        // Each row gives the cell index, the info button id and the string that must appear
        // exactly once in the dialog. Cells 0 and 1 share a button id, which is looked up inside
        // each cell separately.
        int[][] cases = {{0, R.id.config_vm_info_btn, R.string.info_view_mode},
                {1, R.id.config_vm_info_btn, R.string.info_sunset_sunrise_mode},
                {2, R.id.config_sm_info_btn, R.string.info_scroll_mode}};
        for (int[] c : cases) {
            cell(c[0]).findViewById(c[1]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            WindowManager.LayoutParams size = dialog.getWindow().getAttributes();
            // The info dialog fills the window in both directions.
            assertEquals(WindowManager.LayoutParams.MATCH_PARENT, size.width);
            assertEquals(WindowManager.LayoutParams.MATCH_PARENT, size.height);
            View info = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            ArrayList<View> found = new ArrayList<>();
            info.findViewsWithText(found, context().getString(c[2]), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, found.size());
            // Any touch down on the info content closes the dialog.
            touch(info, MotionEvent.ACTION_DOWN, 10);
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotOfTheSettingsWithTheWallpaperRunning() throws Exception {
        startWallpaper();
        openSettings();
        // The native graphics mode on this test lets the cell list render to a real bitmap for the
        // screenshot.
        AppStartTest.screenshot(cells(), "settings.png");
        assertEquals(3, cells().getChildCount());
    }
}
