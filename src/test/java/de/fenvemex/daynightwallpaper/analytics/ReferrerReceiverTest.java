/*
 * Sends the install-referrer broadcast to ReferrerReceiver through Robolectric and checks its two
 * effects: an analytics event that carries the referrer under "ca_value", and the referrer string
 * kept in the "REFERRER_OBSERVER" preferences. setUp replaces each registered ReferrerReceiver
 * with a fresh instance and empties the recorded event list, so every test starts with no events.
 * install builds the broadcast and runs the main looper, so the receiver has finished before any
 * assertion reads the events or the preferences.
 */
package de.fenvemex.daynightwallpaper.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/** The store's install referrer broadcast, received by the manifest's ReferrerReceiver. */
@RunWith(RobolectricTestRunner.class)
public class ReferrerReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private List<Pair<String, Bundle>> events;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Robolectric made the manifest's receiver before App.onCreate, so its tracker is the
        // fallback; Android makes a new receiver per broadcast, after onCreate: so does this.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof ReferrerReceiver) {
                app.unregisterReceiver(w.broadcastReceiver);
                // The new instance is registered under the old receiver's own intent filter, so
                // the install action still reaches it.
                app.registerReceiver(new ReferrerReceiver(), w.intentFilter);
            }
        }
        events = FirebaseAnalytics.getInstance(app).events;
        // Emptied here so that the counts below reflect only the broadcasts sent in the current
        // test.
        events.clear();
        prefs = app.getSharedPreferences("REFERRER_OBSERVER", 0);
    }

    private void install(String referrer) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
        // A null referrer leaves the intent with no extras at all, which is the case the last
        // check of the second test covers.
        if (referrer != null) {
            intent.putExtra("referrer", referrer);
        }
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the main looper runs onReceive before install
        // returns.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void referrerIsTrackedAndStored() {
        install("utm_source=news");

        assertEquals(1, events.size());
        assertEquals("SOCIAL_referrer_DETECT", events.get(0).first);
        assertEquals("utm_source=news", events.get(0).second.getString("ca_value"));
        assertEquals("utm_source=news", prefs.getString("REFERRER", null));
    }

    @Test
    public void emptyIsTrackedNotStoredAndLaterReplaces() {
        install("");
        assertEquals(1, events.size());
        assertEquals("", events.get(0).second.getString("ca_value"));
        assertFalse(prefs.contains("REFERRER"));

        // An empty referrer is logged but never overwrites a stored value: after "a" and then "",
        // "a" remains, while the nonempty "b" replaces it.
        install("a");
        install("");
        assertEquals("a", prefs.getString("REFERRER", null));
        install("b");
        assertEquals("b", prefs.getString("REFERRER", null));

        // a broadcast without extras sends nothing
        install(null);
        // Count trace: "", "a", "" and "b" give four events, and the broadcast without extras adds
        // none.
        assertEquals(4, events.size());
    }
}
