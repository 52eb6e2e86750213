/*
 * Runs DayNightGLWallpaper under Robolectric with WallpaperGlShadow in place of GLES20, so every
 * GL call is recorded and not executed. Run takes one wallpaper through the lifecycle Android
 * uses: service create, engine create, surface create and resize, then visible. Its draw method
 * renders a frame and reads a uniform back from the shadow's records. The static listeners on
 * DayNightGLWallpaper, the shadow's records and the analytics events outlive a test, so clean
 * empties them before each test and end tears down any run left over. MotionTest and ScrollTest
 * reuse Run, await, settings and clean.
 */
package de.fenvemex.daynightwallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.util.Pair;
import app.gl.texture.Tile;
import app.solar.ImageUpdaterTest;
import app.solar.TextureSelector;
import com.google.firebase.analytics.FirebaseAnalytics;
import de.fenvemex.android.utils.Observer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The live wallpaper as Android runs it: service, engine, GL surface, frames, visibility. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperGlShadow.class)
public class DayNightGLWallpaperTest {

    /** One wallpaper from service creation to a visible engine on a 1080x1920 surface. */
    static class Run {
        final ServiceController<DayNightGLWallpaper> service = Robolectric.buildService(DayNightGLWallpaper.class).create();
        final GlWallpaperService.GlWallpaperEngine engine = (GlWallpaperService.GlWallpaperEngine) service.get().onCreateEngine();
        final GLSurfaceView.Renderer gl;

        Run() throws Exception {
            // The engine has no system wrapper under Robolectric; give it one so isPreview() answers.
            Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafe.setAccessible(true);
            // allocateInstance builds the wrapper without running any constructor, so all its
            // fields keep their default values.
            Object wrapper = ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(
                    Class.forName(WallpaperService.class.getName() + "$IWallpaperEngineWrapper"));
            ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
            engine.onCreate(engine.getSurfaceHolder());
            // The renderer is read from the engine's surfaceView field, so the test calls the GL
            // callbacks itself, on the test thread.
            gl = ReflectionHelpers.getField(ReflectionHelpers.getField(engine, "surfaceView"), "renderer");
            // The GL surface is created first, then the engine and the renderer are both given the
            // 1080x1920 size, and only then is the engine made visible.
            gl.onSurfaceCreated(null, null);
            engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
            gl.onSurfaceChanged(null, 1080, 1920);
            engine.onVisibilityChanged(true);
        }

        /** Draws one frame and gives the value the shader got for the uniform. */
        float[] draw(String uniform) {
            // Clearing first means a null result shows this frame did not set that uniform.
            WallpaperGlShadow.uniforms.clear();
            gl.onDrawFrame(null);
            return WallpaperGlShadow.uniforms.get(uniform);
        }

        /**
         * Teardown runs Run's setup in reverse: the engine is hidden, its surface destroyed, the
         * engine destroyed, and finally the service.
         */
        void end() {
            engine.onVisibilityChanged(false);
            engine.onSurfaceDestroyed(engine.getSurfaceHolder());
            engine.onDestroy();
            service.destroy();
        }
    }

    /**
     * Polls every 20 ms for up to 500 tries, about ten seconds, then asserts once more, so a
     * timeout fails on the condition's last value.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static WallpaperSettings settings() {
        return WallpaperSettings.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Kept in a field so that end can tear down a wallpaper left over when a test fails midway;
     * tests that end their run themselves set it back to null.
     */
    static Run run;

    @Before
    public void reset() {
        clean();
    }

    /** Empties what lives on between tests: recorded GL calls, service listeners, analytics events. */
    static void clean() {
        WallpaperGlShadow.clear();
        List<?> observers = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(DayNightGLWallpaper.class, "listeners"), "observers");
        observers.clear();
        FirebaseAnalytics.getInstance(null).events.clear();
    }

    @After
    public void end() {
        if (run != null) run.end();
        run = null;
    }

    @Test
    public void serviceSetsRunningAndTheControllerLetsGoOnDestroy() throws Exception {
        // Each notification records isRunning at that moment, so the list shows the order in which
        // the state changed.
        final List<Boolean> told = new ArrayList<>();
        DayNightGLWallpaper.addListener(new Observer() {
            @Override
            public void onNotify() {
                told.add(DayNightGLWallpaper.isRunning());
            }
        });
        Run r = run = new Run();
        assertTrue(DayNightGLWallpaper.isRunning());
        // A frame that sets uZoom shows the renderer is drawing before the wallpaper is ended.
        await(() -> r.draw("uZoom") != null);
        r.end();
        run = null;
        assertFalse(DayNightGLWallpaper.isRunning());
        // Exactly two notifications are expected: running is true after start and false after
        // destroy.
        assertEquals("[true, false]", told.toString());

        settings().setViewMode(WallpaperSettings.ViewMode.STATIC);
        r.engine.onOffsetsChanged(0.75f, 0, 0.25f, 0, 0, 0);
        // Once the wallpaper has ended, neither the STATIC setting nor the launcher offset reaches
        // the renderer, so it keeps zoom 1.35 and scroll 0; MotionTest shows a live wallpaper
        // switching to zoom 1 on STATIC.
        assertEquals(1.35f, r.draw("uZoom")[0], 1e-6);
        assertEquals(0f, r.draw("uScroll")[0], 0);
    }

    @Test
    public void surfaceCompilesTheShadersAndEachFrameDrawsTheQuad() throws Exception {
        // A 50 ms slideshow delay lets the picture change while the await below is still polling.
        settings().setSlideshowDelay(50);
        run = new Run();
        // Two sources are expected, one vertex shader and one fragment shader.
        assertEquals(2, WallpaperGlShadow.sources.size());
        assertTrue(WallpaperGlShadow.sources.get(0).startsWith("attribute vec3 aPosition;uniform float uZoom;"));
        assertTrue(WallpaperGlShadow.sources.get(1).contains("mix(texture2D(uCurrent, vTexCoord), texture2D(uNext, vTexCoord), uFade)"));
        assertArrayEquals(new int[]{1080, 1920}, WallpaperGlShadow.viewport);
        // SLIDESHOW (the default) moves to its next picture after 50 ms: a frame mixes both.
        await(() -> {
            WallpaperGlShadow.bound.clear();
            float[] fade = run.draw("uFade");
            int n = WallpaperGlShadow.bound.size();
            // The cross-fade is under way when uFade lies strictly between 0 and 1 and the last
            // two textures bound differ. bound is cleared on each try, so the indices n-1 and n-2
            // refer to this frame only.
            return fade != null && fade[0] > 0 && fade[0] < 1 && !WallpaperGlShadow.bound.get(n - 1).equals(WallpaperGlShadow.bound.get(n - 2));
        });
        assertEquals(1.35f, WallpaperGlShadow.uniforms.get("uZoom")[0], 1e-6);
        // 0.5625 is 1080/1920, the surface's width over its height, with the height scaled to 1.
        assertArrayEquals(new float[]{0.5625f, 1f}, WallpaperGlShadow.uniforms.get("uScale"), 1e-6f);
        assertEquals(0f, WallpaperGlShadow.uniforms.get("uScroll")[0], 0);
        assertTrue(WallpaperGlShadow.uniforms.get("uOffset")[0] > -1);
    }

    /**
     * Builds a network location whose longitude ImageUpdaterTest.noon derives from plus,
     * timestamped age ms from now; a negative age makes the fix older.
     */
    static Location place(double plus, long age) {
        Location place = new Location(LocationManager.NETWORK_PROVIDER);
        place.setLongitude(ImageUpdaterTest.noon(plus));
        place.setTime(System.currentTimeMillis() + age);
        return place;
    }

    @Test
    public void storedLocationModeShowsTheFirstPictureAndFollowsTheDevice() throws Exception {
        settings().setSunsetSunriseMode(TextureSelector.Mode.LOCATION);
        ShadowLocationManager places = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        places.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A fix one minute old is the last known location the wallpaper finds when it starts.
        places.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, place(180, -60_000));
        List<?> settingsListeners = ReflectionHelpers.getField(ReflectionHelpers.getField(settings(), "observers"), "observers");
        // The number of settings observers before start; it is compared at the end to show that
        // the wallpaper removes what it added.
        int listening = settingsListeners.size();
        run = new Run();
        Tile scene = settings().getScene();
        // The renderer's next tile becoming scene.bottom shows that the first picture was chosen
        // from the stored location.
        await(() -> ReflectionHelpers.getField(run.engine.renderer, "next") == scene.bottom);
        // A new fix at plus 0, delivered by idling the main looper, changes the tile that the next
        // update picks.
        places.simulateLocation(place(0, 0));
        ShadowLooper.idleMainLooper();
        // Any settings change brings the next update at once.
        settings().setSlideshowDelay(20_000);
        await(() -> ReflectionHelpers.getField(run.engine.renderer, "next") == scene.top);
        assertFalse(places.getLocationUpdateListeners().isEmpty());
        // A preview beside the wallpaper: when the service ends, both let go of the device.
        run.service.get().onCreateEngine();
        run.end();
        run = null;
        assertTrue(places.getLocationUpdateListeners().isEmpty());
        assertEquals(listening, settingsListeners.size());
    }

    @Test
    public void visibleSecondsAreSentWhenHidden() throws Exception {
        run = new Run();
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(null).events;
        // Marks the wallpaper as visible since 2700 ms ago; the event's value counts whole
        // seconds, so 2700 ms is sent as 2.
        ReflectionHelpers.setField(run.engine, "lastVisibleTime", System.currentTimeMillis() - 2700);
        run.engine.onVisibilityChanged(false);
        assertEquals(1, events.size());
        assertEquals("MAIN_WALLPAPER_VISIBLE_TIME", events.get(0).first);
        Bundle sent = events.get(0).second;
        assertEquals(2L, sent.getLong("value"));
        assertEquals("AUTO_MOVE", sent.getString("ca_view_mode"));
        assertEquals("SLIDESHOW", sent.getString("ca_sunrise_sunset_mode"));
        assertEquals("ffm_1", sent.getString("ca_scene_id"));

        run.engine.onVisibilityChanged(true);
        run.engine.onVisibilityChanged(false);
        run.engine.onVisibilityChanged(true);
        ReflectionHelpers.setField(run.engine, "lastVisibleTime", System.currentTimeMillis() - 3600_000);
        run.engine.onVisibilityChanged(false);
        // The quick hide and show and the hour-long visible spell send nothing more, so the count
        // stays at 1.
        assertEquals(1, events.size());
    }
}
