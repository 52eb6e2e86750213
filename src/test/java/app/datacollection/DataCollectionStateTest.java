/*
 * Each check builds a fresh DataCollectionState for the persistence key "key", so it reads
 * preferences and meta-data as they are at that moment. The helpers write those two sources
 * directly.
 */
package app.datacollection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Whether data collection is on: stored choice, else manifest meta-data, else on. */
@RunWith(RobolectricTestRunner.class)
public class DataCollectionStateTest {

    private static final String FLAG = "firebase_data_collection_default_enabled";
    private final Application app = RuntimeEnvironment.getApplication();

    private boolean enabled() {
        return new DataCollectionState(app, "key", null).isEnabled();
    }

    /** Stored as the choice is kept: in device-protected storage, readable before the first unlock. */
    private void store(boolean on) {
        // The file name ends in the persistence key. commit writes synchronously, so the next
        // instance sees the value.
        app.createDeviceProtectedStorageContext().getSharedPreferences("com.google.firebase.common.prefs:key", 0).edit().putBoolean(FLAG, on).commit();
    }

    private void metaData(Bundle bundle) {
        // Replaces the whole meta-data bundle of the app's package info through the Robolectric
        // shadow.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = bundle;
    }

    @Test
    public void onWithNothingSet() {
        assertTrue(enabled());
        // An empty bundle counts the same as no meta-data, so collection is still on.
        metaData(new Bundle());
        assertTrue(enabled());
    }

    @Test
    public void manifestMetaDataDecidesWhenNothingStored() {
        Bundle meta = new Bundle();
        meta.putBoolean(FLAG, false);
        metaData(meta);
        assertFalse(enabled());
        // another persistence key's choice is not this one's
        app.createDeviceProtectedStorageContext().getSharedPreferences("com.google.firebase.common.prefs:other", 0).edit().putBoolean(FLAG, true).commit();
        assertFalse(enabled());

        // A stored true overrides the meta-data false set above.
        store(true);
        assertTrue(enabled());
    }

    @Test
    public void storedChoiceWins() {
        // With no meta-data, a stored false turns it off.
        store(false);
        assertFalse(enabled());
    }
}
