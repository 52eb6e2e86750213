/*
 * Drives the rate prompt through MainActivity stops and RateDialog buttons, reading the AOA_RATE
 * preferences. show_next holds the time in milliseconds when the prompt becomes due, and
 * show_again set to false stops the prompt for good. Robolectric records started activities, so
 * each stop reports whether RateDialog was launched.
 */
package de.fenvemex.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import de.fenvemex.wallpaper.city.ui.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The rate prompt: MainActivity.onStop asks RateDialog.shouldShow, and RateDialog's buttons. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("AOA_RATE", 0);

    /** Installs a store app taking market: links; DeviceInfo reads that once, so it is read anew. */
    private void installStore() throws Exception {
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Details");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        // The store filter matches VIEW intents with the market scheme and the default category.
        ReflectionHelpers.setStaticField(DeviceInfo.class, "instance", (DeviceInfo) null);
    }

    /** Leaves and comes back to the main screen; gives the activity its stop started. */
    private static Intent stopAndRestart(ActivityController<MainActivity> main) {
        main.pause().stop();
        // This is null when the stop launched nothing.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        main.restart().resume();
        return started;
    }

    /** Opens RateDialog and clicks a button (0 for back). */
    private RateDialog rate(int button) {
        RateDialog activity = Robolectric.buildActivity(RateDialog.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (button == 0) {
            dialog.cancel();
        } else {
            dialog.getButton(button).performClick();
        }
        // Idles the main looper so any work the click posted runs before the finish check.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        return activity;
    }

    /** The app reads the real clock: time is that far ahead of now, give or take ten seconds. */
    private static void assertAhead(long ahead, long time) {
        // A tolerance of 10 000 ms absorbs the gap between the app's clock read and the test's.
        assertEquals(System.currentTimeMillis() + ahead, time, 10000);
    }

    @Test
    public void promptOpensAfterFifteenMinutesAndOkOpensTheStore() throws Exception {
        // Each stop below is paired with a restart so that MainActivity can stop again.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(stopAndRestart(main));
        // Without a store app, the first stop schedules nothing.
        assertFalse(prefs.contains("show_next")); // no store app

        installStore();
        assertNull(stopAndRestart(main));
        // The first stop with a store sets show_next to now plus 900 000 ms.
        assertAhead(15 * 60 * 1000, prefs.getLong("show_next", 0));
        // A stop before show_next is reached launches nothing.
        assertNull(stopAndRestart(main));
        prefs.edit().putLong("show_next", System.currentTimeMillis() - 1).commit(); // 15 minutes on
        assertEquals(RateDialog.class.getName(), stopAndRestart(main).getComponent().getClassName());

        rate(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(app).getNextStartedActivity();
        // OK opens the market details page for the app's package.
        assertEquals("market://details?id=de.fenvemex.wallpaper.frankfurt_lite", store.getDataString());
        assertNull(stopAndRestart(main)); // never again
    }

    @Test
    public void remindWaitsADayCancelAndOkWithoutStoreNeverAskAgainBackKeepsAll() throws Exception {
        prefs.edit().putLong("show_next", 1).commit();
        // Back cancels the dialog and leaves both values as they were.
        rate(0);
        assertEquals(1, prefs.getLong("show_next", 0));
        // getBoolean defaults to true, so true here also covers an absent key.
        assertTrue(prefs.getBoolean("show_again", true));

        rate(DialogInterface.BUTTON_NEUTRAL);
        // Remind moves show_next to now plus 86 400 000 ms, which is one day.
        assertAhead(24 * 60 * 60 * 1000, prefs.getLong("show_next", 0));
        assertTrue(prefs.getBoolean("show_again", true));

        rate(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prefs.getBoolean("show_again", true));

        prefs.edit().clear().commit();
        // checkActivities makes Robolectric throw when no activity resolves an intent. No store is
        // installed here, so OK shows the toast instead and still stops future prompts.
        shadowOf(app).checkActivities(true);
        rate(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(StringIds.no_android_playstore), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("show_again", true));
    }
}
