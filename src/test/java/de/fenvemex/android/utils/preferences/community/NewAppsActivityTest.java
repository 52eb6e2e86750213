/*
 * Drives the main screen through Robolectric's activity lifecycle to check that its third stop
 * starts NewAppsActivity, then clicks the prompt's buttons and inspects the settings and the alarm
 * manager. stops counts stops on a fresh MainActivity and returns whatever the last stop started.
 * answer builds on stops: it opens the prompt, clicks a button and checks that the activity
 * finishes. Both tests share the WallpaperSettings instance of the application, so what a test
 * sets through it is what the code under test reads.
 */
package de.fenvemex.android.utils.preferences.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import de.fenvemex.daynightwallpaper.WallpaperSettings;
import de.fenvemex.wallpaper.city.ui.MainActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The new-apps prompt: MainActivity.onStop asks NewAppsActivity.showIfDue, and the prompt's buttons. */
@RunWith(RobolectricTestRunner.class)
public class NewAppsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WallpaperSettings settings = WallpaperSettings.getInstance(app);

    /** Leaves the main screen n times (with notifications off); gives what the last stop started. */
    private Intent stops(int n) {
        // Every run begins with notifications off, so the checks that yes turns them on and cancel
        // leaves them off start from the same state.
        settings.setNotifications(false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Stops 1 to n-1 must each start nothing; with n = 3 the first two stops are checked empty
        // and the third stop's intent is returned.
        for (int i = 1; i < n; i++) {
            main.pause().stop().restart().resume();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each stop is
            // checked on its own and none is seen twice.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        main.pause().stop();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the prompt (as the third stop does) and clicks a button. */
    private NewAppsActivity answer(int button) {
        // Robolectric only records the started intent and does not launch it, so the activity is
        // built separately after its class name is confirmed.
        assertEquals(NewAppsActivity.class.getName(), stops(3).getComponent().getClassName());
        NewAppsActivity activity = Robolectric.buildActivity(NewAppsActivity.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs whatever the click posted before the test checks that the
        // activity is finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void thirdStopAsksAndYesSchedulesTheDailyNewsCheck() {
        // Sale notifications start off, so the assertion below shows that yes turns them on as
        // well.
        settings.setNotificationsSale(false);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(settings.isNotifications());
        assertTrue(settings.isNotificationsSale());

        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms();
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
        // The first check is due 30 minutes (1,800,000 ms) after now, within one second, and then
        // repeats daily.
        assertEquals(SystemClock.elapsedRealtime() + 30 * 60 * 1000, alarm.triggerAtTime, 1000);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(NewsUpdateService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void cancelTurnsNotificationsOffAndThePromptNeverReturns() {
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(settings.isNotifications());
        assertFalse(settings.isNotificationsSale());
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        // After cancel, the next stop of a fresh main screen starts nothing: stops(1) skips its
        // loop and returns the single stop's intent, which is null.
        assertNull(stops(1));
    }
}
