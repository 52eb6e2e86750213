/*
 * Tests TextureSelector's choice in each mode and ImageUpdater's fade on a real TaskScheduler.
 * Times are built from the real clock through clock() and noon(), so the expected picture holds
 * whenever the test runs. The scheduler tests wait for another thread through await and collect
 * results in synchronized lists.
 */
package app.solar;

import static de.fenvemex.daynightwallpaper.DayNightGLWallpaperTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import app.gl.texture.Edge;
import app.gl.texture.Point;
import app.gl.texture.Tile;
import app.location.LocationTracker;
import app.location.TaskScheduler;
import app.solar.TextureSelector.Mode;
import de.fenvemex.daynightwallpaper.WallpaperSettings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which picture shows when, and how ImageUpdater fades from one to the next. */
@RunWith(RobolectricTestRunner.class)
public class ImageUpdaterTest {
    final Context app = RuntimeEnvironment.getApplication();
    final Tile scene = WallpaperSettings.getCurrentScene();
    final LocationTracker tracker = new LocationTracker(app);
    final TextureSelector selector = new TextureSelector();

    /** HHMM of now plus the given minutes, local time. */
    static int clock(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        // Example: 14:05 gives 1405. Calendar.add carries across midnight, so 02:00 with -300
        // minutes gives 2100.
        return c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
    }

    /** Longitude where it is noon now (plus 180 degrees: midnight). */
    public static double noon(double plus) {
        // The UTC hour of the day as a fraction, from epoch milliseconds modulo one day.
        double hours = System.currentTimeMillis() % 86_400_000L / 3_600_000.0;
        // The sun moves 15 degrees per hour. Adding 540 keeps the operand positive before %, and
        // subtracting 180 maps the result into -180 to 180. Example at 09:00 UTC: (3 * 15 + 540) %
        // 360 - 180 = 45.
        return ((12 - hours) * 15 + plus + 540) % 360 - 180;
    }

    Edge manual(int sunrise, int sunset) {
        selector.updateManualTimes(clock(sunrise), clock(sunset));
        return selector.selectTexture(scene, Mode.MANUAL, tracker);
    }

    @Test
    public void manualTimesGiveDaySunriseSunsetAndNight() {
        // Sunrise five hours ago and sunset five hours ahead is day. Below, 20 minutes after
        // sunrise falls in the second 13-minute slot (13 to 26), hence right[1]. Likewise, 5
        // minutes after sunset falls in the first 10-minute slot, hence left[0].
        assertSame(scene.top, manual(-300, 300));
        // Three sunrise pictures share the first 40 minutes after sunrise: 13 minutes each.
        assertSame(scene.right[1], manual(-20, 300));
        // Four sunset pictures: 10 minutes each.
        assertSame(scene.left[0], manual(-300, -5));
        // Sunset five hours past and sunrise five hours ahead is night.
        assertSame(scene.bottom, manual(300, -300));
    }

    @Test
    public void originUsesTheScenePositionAndLocationTheLastKnownOne() {
        // These tiles sit at the longitudes where it is noon now and midnight now.
        Tile atNoon = new Tile("t", new Point(0, noon(0)), "", "", scene.top, scene.bottom, new Edge[0], new Edge[0]);
        Tile atMidnight = new Tile("t", new Point(0, noon(180)), "", "", scene.top, scene.bottom, new Edge[0], new Edge[0]);
        assertSame(scene.top, selector.selectTexture(atNoon, Mode.ORIGIN, tracker));
        assertSame(scene.bottom, selector.selectTexture(atMidnight, Mode.ORIGIN, tracker));
        // There is no last known location yet, so LOCATION picks the same picture as the tile's
        // own position here.
        assertSame(scene.top, selector.selectTexture(atNoon, Mode.LOCATION, tracker));

        Location midnight = new Location(LocationManager.GPS_PROVIDER);
        midnight.setLongitude(noon(180));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, midnight);
        // A GPS fix at the midnight longitude now turns LOCATION to night, while ORIGIN stays on
        // the tile's noon.
        assertSame(scene.bottom, selector.selectTexture(atNoon, Mode.LOCATION, tracker));
        assertSame(scene.top, selector.selectTexture(atNoon, Mode.ORIGIN, tracker));
    }

    @Test
    public void slideshowStepsThroughAllPicturesOfTheScene() {
        List<Edge> shown = new ArrayList<>();
        for (int i = 0; i < scene.neighbors.length; i++) {
            shown.add(selector.selectTexture(scene, Mode.SLIDESHOW, tracker));
        }
        assertEquals(new HashSet<>(Arrays.asList(scene.neighbors)), new HashSet<>(shown));
        // After a full round, the next call returns the first picture again.
        assertSame(shown.get(0), selector.selectTexture(scene, Mode.SLIDESHOW, tracker));
    }

    String name(Edge picture) {
        return picture == scene.top ? "day" : picture == scene.left[0] ? "sunset" : "other";
    }

    @Test
    public void aChangeFadesFromTheOldPictureToTheNewOne() throws Exception {
        // Listener calls arrive on the scheduler thread while the test thread reads, hence the
        // synchronized list.
        final List<String> told = Collections.synchronizedList(new ArrayList<String>());
        TaskScheduler tasks = new TaskScheduler("test");
        ImageUpdater updater = new ImageUpdater(app, tasks, scene, new TextureTransitionListener() {
            @Override
            public void onTexturesChanged(Edge current, Edge next) {
                told.add(name(current) + ">" + name(next));
            }

            @Override
            public void onFadeChanged(float fade) {
                told.add(String.valueOf(fade));
            }
        }, () -> { });
        updater.setMode(Mode.MANUAL);
        updater.setManualTimes(clock(-300), clock(300));
        tasks.resume();
        // lastIndexOf above 0 waits for a day>day entry that is not the first one told.
        await(() -> told.lastIndexOf("day>day") > 0);
        // Moving only the sunset makes it evening: the sunset picture comes at once.
        updater.setManualTimes(clock(-300), clock(-5));
        await(() -> told.contains("sunset>sunset"));
        tasks.pause();

        // Expected trace: day>sunset, 0.0, rising fades, sunset>sunset, 0.0. The fades in between
        // must increase strictly and end above 0.98.
        int start = told.indexOf("day>sunset"), end = told.indexOf("sunset>sunset");
        assertEquals("0.0", told.get(start + 1));
        float fade = 0;
        for (String step : told.subList(start + 2, end)) {
            assertTrue(Float.parseFloat(step) > fade);
            fade = Float.parseFloat(step);
        }
        assertTrue(fade > 0.98f);
        assertEquals("0.0", told.get(end + 1));
    }

    @Test
    public void aFailingTaskStopsNoLaterOne() throws Exception {
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        TaskScheduler tasks = new TaskScheduler("test");
        tasks.resume();
        tasks.schedule(() -> {
            throw new IllegalStateException("broken task");
        });
        // This task is scheduled after one that throws, so seeing it run shows the scheduler
        // survived the exception.
        tasks.scheduleDelayed(() -> ran.add("later"), 50);
        await(() -> ran.contains("later"));
        tasks.pause();
    }
}
