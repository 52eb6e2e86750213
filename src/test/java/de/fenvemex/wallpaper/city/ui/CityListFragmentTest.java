/*
 * Before each test a second scene, built from the Frankfurt scene's own parts, is added to the
 * app's list, so the scene list shows two scene rows, a header and the promo row. With
 * checkActivities on, starting an activity that nothing handles fails instead of passing silently,
 * so install registers a handler for each intent a test lets through. The tests cover flipping a
 * cell, selecting it into SetAsWallpaperDialog and the live wallpaper chooser, the dialog without
 * a chooser, the running wallpaper, the promo picture timer and the promo buttons.
 */
package de.fenvemex.wallpaper.city.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import app.gl.texture.Tile;
import de.fenvemex.daynightwallpaper.DayNightGLWallpaper;
import de.fenvemex.daynightwallpaper.WallpaperSettings;
import de.fenvemex.daynightwallpaper.ui.SetAsWallpaperDialog;
import de.fenvemex.wallpaper.city.App;
import de.fenvemex.wallpaper.frankfurt_lite.R;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The scene list (page 0) with a second scene added, its promo cell, and SetAsWallpaperDialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CityListFragmentTest {

    private App app;
    private Tile second;
    private ActivityController<MainActivity> controller;

    @Before
    public void addSecondScene() {
        app = (App) RuntimeEnvironment.getApplication();
        Tile ffm = app.getWallpapers().get(0);
        // Same label as Frankfurt but a new object, so assertSame tells it from the first scene.
        second = new Tile("ffm_2", ffm.position, "Frankfurt", "Sunset over the Main",
                ffm.left[0], ffm.right[0], ffm.left, ffm.right);
        app.getWallpapers().add(second);
        shadowOf(app).checkActivities(true);
    }

    /** Starts the main screen; gives the list's rows: two scenes, header, promo. */
    private ViewGroup open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The list's first child holds the rows; the promo is row 3, which the promo tests use.
        return (ViewGroup) ((ViewGroup) controller.get().findViewById(R.id.list)).getChildAt(0);
    }

    private static int color(View view) {
        // Top-left pixel without alpha: 0xffff8c42 & 0xffffff gives 0xff8c42.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getPixel(0, 0) & 0xffffff;
    }

    private static void idle() {
        // One second of main-looper time lets the flip animation end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void install(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        // A string with a colon is a URI opened with ACTION_VIEW, as the YouTube and market links
        // are; one without is an action name, as ACTION_CHANGE_LIVE_WALLPAPER is.
        Intent intent = uri.contains(":") ? new Intent(Intent.ACTION_VIEW, Uri.parse(uri)) : new Intent(uri);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void cellFlipsOnTapAndSelectOpensSetAsWallpaper() {
        ViewGroup rows = open();
        assertEquals(4, rows.getChildCount());
        View cell = rows.getChildAt(1);
        View day = cell.findViewById(R.id.background_image1);
        View night = cell.findViewById(R.id.background_image2);
        assertEquals(0xff8c42, color(day));
        assertEquals(0xf7a8b8, color(night));
        // Each tap flips the cell: the first shows the night picture, the second the day picture
        // again.
        cell.performClick();
        idle();
        assertEquals(0f, day.getAlpha(), 0);
        assertEquals(1f, night.getAlpha(), 0);
        cell.performClick();
        idle();
        assertEquals(1f, day.getAlpha(), 0);
        assertEquals(0f, night.getAlpha(), 0);

        // With no wallpaper running, select stores the scene and starts the dialog instead of
        // switching in place.
        cell.findViewById(R.id.fab).performClick();
        assertSame(second, WallpaperSettings.getInstance(app).getScene());
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(SetAsWallpaperDialog.class.getName(), dialog.getComponent().getClassName());

        // The chooser handler is installed only now, so creating the dialog finds it; create alone
        // is enough for the dialog to start the chooser and finish.
        install(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        SetAsWallpaperDialog set = Robolectric.buildActivity(SetAsWallpaperDialog.class, dialog).create().get();
        Intent change = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, change.getAction());
        assertEquals(new ComponentName(app, DayNightGLWallpaper.class),
                change.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(set.isFinishing());
    }

    @Test
    public void setAsWallpaperWithoutChooserShowsToastAndFinishes() {
        // No chooser handler is installed here, so the dialog has nothing to start.
        SetAsWallpaperDialog set = Robolectric.buildActivity(SetAsWallpaperDialog.class).create().get();
        assertEquals(app.getString(R.string.no_live_wallpaper_chooser), ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
    }

    @Test
    public void whileWallpaperRunsOnlyTheCurrentCellHidesSelect() throws Exception {
        ViewGroup rows = open();
        // Creating the service marks the wallpaper as running, and the rows built before it
        // change: the current scene drops its select button and its elevation.
        Robolectric.buildService(DayNightGLWallpaper.class).create();
        View current = rows.getChildAt(0);
        View other = rows.getChildAt(1);
        assertEquals(View.GONE, current.findViewById(R.id.fab).getVisibility());
        assertEquals(0f, current.getElevation(), 0);
        assertEquals(View.VISIBLE, other.findViewById(R.id.fab).getVisibility());
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.card_elevation), other.getElevation(), 0);

        AppStartTest.screenshot(rows, "scenes-running.png");

        // While the wallpaper runs, select switches the scene directly: no dialog starts and the
        // two buttons swap.
        other.findViewById(R.id.fab).performClick();
        assertSame(second, WallpaperSettings.getInstance(app).getScene());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, current.findViewById(R.id.fab).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void promoPictureChangesEvery5sOnlyWhileResumed() throws Exception {
        // The first activity is paused, so its promo stays put, while the second activity stays
        // resumed.
        View paused = open().getChildAt(3).findViewById(R.id.background_image2);
        controller.pause();
        View shown = open().getChildAt(3).findViewById(R.id.background_image2);
        // Real sleeps are needed because the picture timer is a thread that posts to the main
        // looper; up to 10 s of wall time leaves room for the 5 s change.
        long end = System.currentTimeMillis() + 10000;
        while (shown.getAlpha() < 1f && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(1f, shown.getAlpha(), 0);
        assertEquals(0f, paused.getAlpha(), 0);
    }

    @Test
    public void promoButtonsOpenVideoAndStoreOrFallBack() {
        View promo = open().getChildAt(3);
        // With only the web link resolvable, the video button opens it; once the vnd.youtube link
        // also resolves, the next click opens that instead.
        install("http://www.youtube.com/watch?v=HMYad0VUbI4");
        promo.findViewById(R.id.fab2).performClick();
        assertEquals("http://www.youtube.com/watch?v=HMYad0VUbI4", shadowOf(app).getNextStartedActivity().getDataString());
        install("vnd.youtube:HMYad0VUbI4");
        promo.findViewById(R.id.fab2).performClick();
        assertEquals("vnd.youtube:HMYad0VUbI4", shadowOf(app).getNextStartedActivity().getDataString());

        // No market handler yet: nothing starts and a toast explains it.
        promo.findViewById(R.id.fab).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.full_version_no_android_playstore), ShadowToast.getTextOfLatestToast());
        // The referrer is URL-encoded: %3D stands for = and %26 for &.
        String market = "market://details?id=example.wallpaper.dnc&referrer=utm_source%3D" + app.getPackageName()
                + "%26utm_medium%3Dinapp%26utm_campaign%3Dinstall";
        install(market);
        promo.findViewById(R.id.fab).performClick();
        assertEquals(market, shadowOf(app).getNextStartedActivity().getDataString());
    }
}
