/*
 * Starts MainActivity through Robolectric, which shows the privacy dialog fragment tagged
 * "privacyView", and drives that dialog through its ViewIds. The OK button applies the opt-out box
 * to the analytics tracker and to FirebaseAnalytics, logs the choice as an event and closes the
 * dialog. Whether a later start shows the dialog again depends on "shown_in_version" and
 * "shown_hash" in the "privacy_dialog" preferences, and both must differ from their current
 * values. Each start within one test sees what earlier starts in that test stored.
 */
package de.fenvemex.daynightwallpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.widget.CheckBox;
import app.analytics.Analytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import de.fenvemex.daynightwallpaper.ViewIds;
import de.fenvemex.wallpaper.city.ui.MainActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The privacy dialog that BaseActivity.onCreate shows. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogFragmentTest {

    private static MainActivity start() {
        // setup() runs the activity through create, start and resume, so by the time this returns
        // BaseActivity.onCreate has already decided whether to show the dialog.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void firstStartShowsPolicyAndOkStoresTheChoice() {
        MainActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The policy is shown in a TextView with its HTML markup removed, which the next two
        // assertions check.
        String text = ((android.widget.TextView) dialog.findViewById(ViewIds.privacy_fragment_webview)).getText().toString();
        assertTrue(text.startsWith("Privacy policy"));
        assertFalse(text.contains("<p>"));
        CheckBox optOut = dialog.findViewById(ViewIds.privacy_fragment_opt_out);
        // On a first start the box is unchecked, so pressing OK right away means opting in.
        assertFalse(optOut.isChecked());

        dialog.findViewById(ViewIds.privacy_fragment_ok).performClick();
        assertFalse(Analytics.getTracker().isOptOut());
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(activity);
        assertTrue(firebase.collectionEnabled);
        List<Pair<String, Bundle>> events = firebase.events;
        // The choice is the last event logged; OFF means the user did not opt out.
        Pair<String, Bundle> event = events.get(events.size() - 1);
        assertEquals("ABOUT_ANALYTICS_OPTOUT_CLICK", event.first);
        assertEquals("OFF", event.second.getString("ca_value"));
        assertFalse(dialog.isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("privacyView"));
    }

    @Test
    public void showsAgainOnlyWhenVersionAndPolicyTextBothChanged() {
        MainActivity first = start();
        assertNotNull(first.getSupportFragmentManager().findFragmentByTag("privacyView"));
        ShadowDialog.getLatestDialog().dismiss();
        // A second start with nothing changed shows no dialog.
        assertNull(start().getSupportFragmentManager().findFragmentByTag("privacyView"));

        SharedPreferences prefs = first.getSharedPreferences("privacy_dialog", Context.MODE_PRIVATE);
        // Changing only the version is not enough, because the stored hash still matches the
        // current policy.
        prefs.edit().putInt("shown_in_version", 0).commit();
        assertNull(start().getSupportFragmentManager().findFragmentByTag("privacyView"));
        // With both the version and the hash changed, the dialog is shown again.
        prefs.edit().putInt("shown_in_version", 0).putString("shown_hash", "older policy").commit();
        assertNotNull(start().getSupportFragmentManager().findFragmentByTag("privacyView"));
    }

    @Test
    public void aNewPolicyShowsTheStoredOptOutAndOkKeepsIt() {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(ViewIds.privacy_fragment_opt_out)).setChecked(true);
        dialog.findViewById(ViewIds.privacy_fragment_ok).performClick();
        assertTrue(Analytics.getTracker().isOptOut());

        // Storing an older version and policy forces the dialog to appear on the next start.
        start().getSharedPreferences("privacy_dialog", Context.MODE_PRIVATE).edit()
                .putInt("shown_in_version", 0).putString("shown_hash", "older policy").commit();
        assertNotNull(start().getSupportFragmentManager().findFragmentByTag("privacyView"));
        dialog = ShadowDialog.getLatestDialog();
        // The new dialog preselects the stored opt-out, so pressing OK without touching the box
        // keeps the user opted out.
        assertTrue(((CheckBox) dialog.findViewById(ViewIds.privacy_fragment_opt_out)).isChecked());
        dialog.findViewById(ViewIds.privacy_fragment_ok).performClick();
        assertTrue(Analytics.getTracker().isOptOut());
    }
}
