/*
 * Opens the about tab with the helpers from SocialFragmentTest and walks its three cells, checking
 * the activity each click starts and the analytics event it logs. The opt-out cell flips the
 * FirebaseAnalytics collection flag and the tracker's opt-out together, and the choice is stored
 * as "analytics_opt_out" in the "analytics" preferences.
 */
package de.fenvemex.daynightwallpaper.ui;

import static de.fenvemex.daynightwallpaper.ui.SocialFragmentTest.box;
import static de.fenvemex.daynightwallpaper.ui.SocialFragmentTest.click;
import static de.fenvemex.daynightwallpaper.ui.SocialFragmentTest.openTab;
import static de.fenvemex.daynightwallpaper.ui.SocialFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import app.analytics.Analytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import de.fenvemex.wallpaper.city.ui.AppStartTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The about tab (page 3) as the user opens it from the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutFragmentTest {

    @Test
    public void aboutTabOpensTheLinksAndStoresTheAnalyticsChoice() throws Exception {
        ViewGroup list = openTab(3);
        assertEquals("About us|Privacy policy|No usage statistics", titles(list));
        // opted out until the user chooses
        assertTrue(box(list, 2).isChecked());
        AppStartTest.screenshot(list, "about.png");

        // click returns the intent's package, its data and then each event's name and ca_value; a
        // package of "null" means the intent names no target package.
        assertEquals("null http://publisher.example ABOUT_ABOUT_CLICK null", click(list, 0));
        assertEquals("null https://publisher.example/w/privacy.htm ABOUT_PRIVACY_POLICY_CLICK null",
                click(list, 1));

        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(null);
        assertFalse(firebase.collectionEnabled);
        // Unchecking the box opts in: the event carries OFF, and "none" shows that no activity was
        // started.
        assertEquals("none ABOUT_ANALYTICS_OPTOUT_CLICK OFF", click(list, 2));
        assertTrue(firebase.collectionEnabled);
        assertFalse(Analytics.getTracker().isOptOut());
        // A freshly opened tab reads the stored choice, so its box is unchecked as well.
        assertFalse(box(openTab(3), 2).isChecked());

        // Clicking the cell in the first list again opts back out and writes true to the
        // preferences.
        assertEquals("none ABOUT_ANALYTICS_OPTOUT_CLICK ON", click(list, 2));
        assertFalse(firebase.collectionEnabled);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("analytics", Context.MODE_PRIVATE)
                .getBoolean("analytics_opt_out", false));
    }
}
