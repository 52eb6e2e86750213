/*
 * Checks the view modes of a running wallpaper through the uniforms that WallpaperGlShadow
 * records: uZoom for the zoom and uOffset for the motion offset. Each test starts a Run and waits
 * for a first frame with uOffset before checking anything, and end tears the run down afterwards.
 * clean runs before each test and empties the state this class shares with
 * DayNightGLWallpaperTest. Motion is judged by drawing frames at intervals and comparing their
 * offsets, so the tests sleep on the real clock.
 */
package de.fenvemex.daynightwallpaper;

import static de.fenvemex.daynightwallpaper.DayNightGLWallpaperTest.await;
import static de.fenvemex.daynightwallpaper.DayNightGLWallpaperTest.settings;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Surface;
import app.gl.texture.BitmapLoader;
import de.fenvemex.daynightwallpaper.DayNightGLWallpaperTest.Run;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** View modes: zoom and the motion offset, while rendering and after settings changes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperGlShadow.class)
public class MotionTest {
    /**
     * Set by start; end relies on every test having called start.
     */
    Run run;

    @Before
    public void clear() {
        DayNightGLWallpaperTest.clean();
    }

    @After
    public void end() {
        run.end();
    }

    Run start() throws Exception {
        run = new Run();
        await(() -> run.draw("uOffset") != null);
        return run;
    }

    @Test
    public void autoMoveZoomsAndMovesUntilStaticIsChosen() throws Exception {
        // A zoom setting of 80 gives the uZoom of 1.5 checked below, where the other tests see
        // 1.35.
        settings().setViewModeZoom(80);
        start();
        assertEquals(1.5f, run.draw("uZoom")[0], 1e-6);
        float x = run.draw("uOffset")[0];
        // Auto move must carry the x offset more than 0.01 past the value read just before.
        await(() -> run.draw("uOffset")[0] > x + 0.01f);

        settings().setViewMode(WallpaperSettings.ViewMode.STATIC);
        // STATIC takes effect on the next frame without a restart: zoom 1 and offset 0,0, still
        // unchanged 200 ms later.
        assertEquals(1f, run.draw("uZoom")[0], 0);
        assertArrayEquals(new float[]{0, 0}, run.draw("uOffset"), 0);
        Thread.sleep(200);
        assertArrayEquals(new float[]{0, 0}, run.draw("uOffset"), 0);
    }

    @Test
    public void hiddenWallpaperStopsMovingAndTheSpeedIsTheStoredOne() throws Exception {
        start();
        run.engine.onVisibilityChanged(false);
        Thread.sleep(100);
        float[] still = run.draw("uOffset");
        Thread.sleep(300);
        // While hidden the offset is frozen: two frames drawn 300 ms apart give identical values.
        assertArrayEquals(still, run.draw("uOffset"), 0);
        run.engine.onVisibilityChanged(true);
        await(() -> run.draw("uOffset")[0] > still[0]);

        // With the speed set to -10 the offset stops changing over 300 ms, so the new stored speed
        // is used at once.
        settings().setViewModeSpeed(-10);
        float[] now = run.draw("uOffset");
        Thread.sleep(300);
        assertArrayEquals(now, run.draw("uOffset"), 0);
    }

    @Test
    public void gyroscopeTurnsMoveTheOffsetAsTheDisplayIsRotated() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // The gyroscope is registered with the shadow SensorManager before start, so it is there
        // when the wallpaper starts.
        shadowOf(sensors).addSensor(gyro);
        settings().setViewMode(WallpaperSettings.ViewMode.GYRO_MOTION);
        start();
        // GYRO_MOTION draws with a zoom of 1.35.
        assertEquals(1.35f, run.draw("uZoom")[0], 1e-6);
        turn(sensors, gyro);
        // Turning about the device's x axis moves the picture up and down when upright...
        await(() -> run.draw("uOffset")[1] > 0.2f);
        assertEquals(0, run.draw("uOffset")[0], 0.05f);

        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // Rotating the display and resizing the GL surface to 1920x1080 makes the same turn about
        // x move the offset sideways, towards negative x.
        run.gl.onSurfaceChanged(null, 1920, 1080);
        turn(sensors, gyro);
        // ... and sideways when the display is turned by 90 degrees.
        await(() -> run.draw("uOffset")[0] < -0.2f);
        assertEquals(0, run.draw("uOffset")[1], 0.05f);
    }

    /** About a quarter radian about the sensor's x axis, in 10 ms steps. */
    static void turn(SensorManager sensors, Sensor gyro) throws InterruptedException {
        // Each event reports 2 rad/s about x, and the sleep spaces the events so that time passes
        // between them.
        for (int i = 0; i < 26; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(gyro).setValues(new float[]{2f, 0, 0}).build());
            Thread.sleep(10);
        }
    }

    @Test
    public void fourKModeSwitchesFullSizeImages() throws Exception {
        start();
        Object cache = ReflectionHelpers.getField(run.engine.renderer, "cache");
        // The loader is reached by reflection through the renderer's cache field.
        BitmapLoader images = ReflectionHelpers.getField(cache, "mBitmapLoader");
        assertTrue(images.isFullSizeAllowed());
        // The preference is written directly to the preferences file, not through
        // WallpaperSettings, and the loader still follows the change.
        RuntimeEnvironment.getApplication().getSharedPreferences("wallpaper_settings_new", 0)
                .edit().putBoolean("settings_4k_mode", false).apply();
        assertFalse(images.isFullSizeAllowed());
    }
}
