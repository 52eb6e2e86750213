/*
 * Checks the sunrise and sunset cell, cell 1 of the settings page, through ConfigFragmentTest's
 * static helpers. open stores a mode and then starts the service and the page, so the cell binds
 * with that mode; the cell's tabs 0 to 3 are LOCATION, ORIGIN, SLIDESHOW and MANUAL. shown reports
 * three visibilities as one array so they can be compared with V and G in a single assertion.
 * Tests change the default time zone, so close restores it before handing the rest of the cleanup
 * to ConfigFragmentTest.
 */
package de.fenvemex.daynightwallpaper.ui.settings;

import static de.fenvemex.daynightwallpaper.ui.settings.ConfigFragmentTest.app;
import static de.fenvemex.daynightwallpaper.ui.settings.ConfigFragmentTest.cell;
import static de.fenvemex.daynightwallpaper.ui.settings.ConfigFragmentTest.context;
import static de.fenvemex.daynightwallpaper.ui.settings.ConfigFragmentTest.settings;
import static de.fenvemex.daynightwallpaper.ui.settings.ConfigFragmentTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import app.solar.TextureSelector.Mode;
import de.fenvemex.wallpaper.frankfurt_lite.R;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The sunrise / sunset mode cell: its four modes, the sun times, the time picker and the permission. */
@RunWith(RobolectricTestRunner.class)
public class SunriseModeItemTest {
    /**
     * Captured when the test instance is built, before any test sets its own zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void close() {
        TimeZone.setDefault(zone);
        // A new instance is enough here, because ConfigFragmentTest.close only uses static fields.
        new ConfigFragmentTest().close();
    }

    private static View view(int id) {
        return cell(1).findViewById(id);
    }

    private static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Visibility of the sun times, the permission button and the delay bar. */
    private static int[] shown() {
        return new int[] {view(R.id.sunrise_sunset_display).getVisibility(),
                view(R.id.btn_permission_required).getVisibility(), view(R.id.slide_show_delay_layout).getVisibility()};
    }

    private static void open(Mode mode) {
        // Storing the mode before the page opens makes the first bind show it.
        settings().setSunsetSunriseMode(mode);
        ConfigFragmentTest.startWallpaper();
        ConfigFragmentTest.openSettings();
    }

    private int hour(int id) throws Exception {
        Calendar time = Calendar.getInstance();
        // Parses the shown time with the default locale's short time format and returns its hour
        // of the day.
        time.setTime(DateFormat.getTimeInstance(DateFormat.SHORT).parse(text(id)));
        return time.get(Calendar.HOUR_OF_DAY);
    }

    private static final int V = View.VISIBLE;
    private static final int G = View.GONE;

    @Test
    public void originShowsTheCityAndItsSunTimesAndSlideshowTheDelayBar() throws Exception {
        // A fixed zone makes the origin's sun times come out in the hours the range check below
        // expects.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        open(Mode.ORIGIN);
        assertTrue(((View) view(R.id.tablayout)).isShown());
        assertTrue(((android.view.ViewGroup) view(R.id.tablayout)).getChildAt(1).isSelected());
        assertEquals("Frankfurt", text(R.id.textCity));
        assertArrayEquals(new int[] {V, G, G}, shown());
        // Frankfurt's sunrise falls between 5:14 and 8:25, its sunset between 16:22 and 21:41.
        int sunrise = hour(R.id.textSunrise);
        int sunset = hour(R.id.textSunset);
        // The message shows both hours if the range check fails.
        assertTrue(sunrise + " " + sunset, sunrise >= 5 && sunrise < 9 && sunset >= 16 && sunset < 22);
        assertEquals(context().getColor(R.color.secondary_text), ((TextView) view(R.id.textSunrise)).getCurrentTextColor());

        tap(view(R.id.tablayout), 2);
        assertEquals(Mode.SLIDESHOW, settings().getSunsetSunriseMode());
        assertEquals("", text(R.id.textCity));
        assertArrayEquals(new int[] {G, G, V}, shown());
        SeekBar delay = (SeekBar) view(R.id.slide_show_delay_seekbar);
        // The bar runs from 0 to 15000 and stores 15000 minus the progress: a stored delay of
        // 10000 shows as 5000, and progress 12000 stores 3000.
        assertEquals(15000, delay.getMax());
        assertEquals(15000 - 10000, delay.getProgress());
        delay.setProgress(12000);
        assertEquals(3000, settings().getSlideshowDelay());
    }

    private String at(int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(time.getTime());
    }

    @Test
    public void manualShowsTheStoredTimesInAccentAndATapSetsThemIn24Hours() {
        // 2130 encodes 21:30 as the hour times 100 plus the minutes; the sunrise keeps its stored
        // 800, that is 8:00.
        settings().setTimeSunset(2130);
        open(Mode.ORIGIN);
        Dialog before = ShadowDialog.getLatestDialog();
        // In ORIGIN mode, tapping a time opens no dialog, so the latest dialog is still the same
        // one.
        view(R.id.textSunset).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());

        tap(view(R.id.tablayout), 3);
        assertEquals(Mode.MANUAL, settings().getSunsetSunriseMode());
        assertArrayEquals(new int[] {V, G, G}, shown());
        assertEquals(at(8, 0), text(R.id.textSunrise));
        assertEquals(at(21, 30), text(R.id.textSunset));
        // Manual times are shown in the accent color, while origin times use secondary_text.
        assertEquals(context().getColor(R.color.accent), ((TextView) view(R.id.textSunset)).getCurrentTextColor());

        view(R.id.textSunset).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is 24-hour and starts at the stored 21:30; picking 22:05 stores 2205 and
        // leaves the sunrise at 800.
        assertTrue(shadowOf(picker).getIs24HourView());
        assertEquals(21, shadowOf(picker).getHourOfDay());
        assertEquals(30, shadowOf(picker).getMinute());
        picker.updateTime(22, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2205, settings().getTimeSunset());
        assertEquals(800, settings().getTimeSunrise());
        assertEquals(at(22, 5), text(R.id.textSunset));
    }

    @Test
    public void locationAsksForLocationAndThenUsesTheLastKnownOne() {
        open(Mode.ORIGIN);
        String originSunrise = text(R.id.textSunrise);
        ShadowActivity activity = shadowOf(app.get());

        tap(view(R.id.tablayout), 0);
        assertEquals(Mode.LOCATION, settings().getSunsetSunriseMode());
        assertArrayEquals(new int[] {G, V, G}, shown());
        String[] both = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Choosing LOCATION without permission asks for coarse and fine location together with
        // request code 2, and shows the permission button instead of the sun times.
        assertArrayEquals(both, activity.getLastRequestedPermission().requestedPermissions);
        assertEquals(2, activity.getLastRequestedPermission().requestCode);

        // When a rationale is wanted, the permission button repeats the same request with code 1.
        shadowOf(context().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        view(R.id.btn_permission_required).performClick();
        ShadowActivity.PermissionsRequest rationale = activity.getLastRequestedPermission();
        assertArrayEquals(both, rationale.requestedPermissions);
        assertEquals(1, rationale.requestCode);

        // After coarse location is granted and a GPS position in New York is set, switching to
        // ORIGIN and back to LOCATION rebinds the cell, which now shows sun times for that
        // position.
        shadowOf(app.get().getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location newYork = new Location(LocationManager.GPS_PROVIDER);
        newYork.setLatitude(40.71);
        newYork.setLongitude(-74.01);
        newYork.setTime(System.currentTimeMillis());
        shadowOf(context().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, newYork);
        tap(view(R.id.tablayout), 1);
        tap(view(R.id.tablayout), 0);
        assertArrayEquals(new int[] {V, G, G}, shown());
        // New York's sunrise comes hours after Frankfurt's.
        assertNotEquals(originSunrise, text(R.id.textSunrise));
        // Once permission is granted, no further permission request is made.
        assertSame(rationale, activity.getLastRequestedPermission());
    }
}
