/*
 * Sends events through the app's trackers and reads what arrives in the FirebaseAnalytics events
 * list and its collection flag. setUp clears the list before each test, and last reads the newest
 * event. The event name joins category, label and action. Each parameter becomes a bundle entry
 * with a ca_ prefix, except a timing that parses as a number, which is sent as a long named value.
 */
package de.fenvemex.daynightwallpaper.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.util.Pair;
import app.analytics.Analytics;
import app.analytics.EventTracker;
import app.analytics.Param;
import app.analytics.ScreenTracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Events and the opt-out choice from the app's trackers to the analytics service. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseTrackerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FirebaseAnalytics firebase;

    @Before
    public void setUp() {
        firebase = FirebaseAnalytics.getInstance(app);
        firebase.events.clear();
    }

    private Pair<String, Bundle> last() {
        return firebase.events.get(firebase.events.size() - 1);
    }

    @Test
    public void screenEventReachesAnalyticsAsCategoryLabelAction() {
        new ScreenTracker(EventTracker.Screen.SETTINGS)
                .sendEvent(EventTracker.EventAction.SWITCH, "mode", "LOCATION", new Param("city", "ffm"));

        assertEquals(1, firebase.events.size());
        assertEquals("SETTINGS_mode_SWITCH", last().first);
        Bundle b = last().second;
        // Five entries: category, action, label, value and the extra city parameter.
        assertEquals(5, b.size());
        assertEquals("SETTINGS", b.getString("ca_category"));
        assertEquals("SWITCH", b.getString("ca_action"));
        assertEquals("mode", b.getString("ca_label"));
        assertEquals("LOCATION", b.getString("ca_value"));
        assertEquals("ffm", b.getString("ca_city"));
    }

    @Test
    public void timingDigitsGoAsLongValue() {
        new ScreenTracker(EventTracker.Screen.RENDERING).sendTiming("LOAD_LOW_RES", 250);

        // Timing events are named with a _TIME suffix, and the 250 travels as the long value, not
        // as ca_timing.
        assertEquals("RENDERING_LOAD_LOW_RES_TIME", last().first);
        assertEquals(250L, last().second.getLong("value"));
        assertFalse(last().second.containsKey("ca_timing"));
    }

    @Test
    public void optOutIsStoredAndSetsCollectionFlag() {
        EventTracker tracker = new EventTracker();
        // nothing chosen yet: opted out, collection off
        assertTrue(tracker.isOptOut());
        assertFalse(firebase.collectionEnabled);

        tracker.setOptOut(false);
        assertTrue(firebase.collectionEnabled);
        // The choice is stored in the analytics preferences under analytics_opt_out, read here
        // with true as the default.
        assertFalse(app.getSharedPreferences("analytics", 0).getBoolean("analytics_opt_out", true));
        // the next start re-applies the stored choice
        assertFalse(new FirebaseTracker(app).isOptOut());
        assertTrue(firebase.collectionEnabled);

        tracker.setOptOut(true);
        assertFalse(firebase.collectionEnabled);
        assertTrue(new FirebaseTracker(app).isOptOut());
    }

    @Test
    public void oddParamsKeepTheirRules() {
        // Uses the tracker the app has already installed; the last test shows that a second one is
        // refused.
        FirebaseTracker tracker = (FirebaseTracker) Analytics.getTracker();
        tracker.sendEvents(new Param[]{new Param("category", "A"), new Param("action", "B"),
                new Param("action", "C"), new Param("timing", "99999999999999999999")});
        // no label gives "null"; a repeated key names the event by its last value
        assertEquals("A_null_C", last().first);
        // too long for a long: kept as a string
        assertEquals("99999999999999999999", last().second.getString("ca_timing"));
        // With no value entry, the timing string is kept only as ca_timing.
        assertFalse(last().second.containsKey("value"));

        // a click has no value; a null screen is dropped without an event or an error
        new EventTracker().sendClick(EventTracker.Screen.MAIN, "SHARE");
        assertEquals("null", last().second.getString("ca_value"));
        new EventTracker().sendEvent(null, EventTracker.EventAction.CLICK, "x", "y");
        new EventTracker().sendTiming(EventTracker.Screen.MAIN, "x", 1, (Param[]) null);
        // Only two events arrive, the batch and the click: the call with a null screen and the
        // timing with null params add nothing.
        assertEquals(2, firebase.events.size());
    }

    @Test(expected = RuntimeException.class)
    public void secondTrackerIsRefused() {
        // Analytics already holds a tracker, so setting another throws.
        Analytics.setTracker(new FirebaseTracker(app));
    }
}
