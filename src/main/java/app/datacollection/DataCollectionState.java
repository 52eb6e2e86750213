/*
 * Decides once, at construction, whether data collection is enabled, and keeps the answer in an
 * atomic flag that isEnabled reads. The value comes first from a shared-preferences file named
 * after the persistence key. Failing that, it comes from the app manifest's meta-data under the
 * same key, and otherwise it defaults to true. From Android N on, the preferences are opened in
 * device-protected storage, so they can be read before the user unlocks the device.
 */
package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.firebase.events.Publisher;

import java.util.concurrent.atomic.AtomicBoolean;

public class DataCollectionState {

    private static final String DATA_COLLECTION_DEFAULT_ENABLED = "firebase_data_collection_default_enabled";
    private final Context appContext;
    private final SharedPreferences prefs;
    private final AtomicBoolean enabled;

    public DataCollectionState(Context context, String persistanceKey, Publisher publisher) {
        this.appContext = directBootContext(context);
        // The file name is the fixed prefix plus persistanceKey, so the key "abc" opens
        // "com.google.firebase.common.prefs:abc". Mode 0 is private mode.
        this.prefs = appContext.getSharedPreferences("com.google.firebase.common.prefs:" + persistanceKey, 0);
        // Must come after appContext and prefs are assigned, because readDefaultEnabled reads
        // both.
        this.enabled = new AtomicBoolean(readDefaultEnabled());
    }

    // On API 24+ use the device protected storage context
    private static Context directBootContext(Context context) {
        // A context that is already device-protected is returned unchanged, and below API 24 the
        // given context is used as is.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !ContextCompat.isDeviceProtectedStorage(context) ? ContextCompat.createDeviceProtectedStorageContext(context) : context;
    }

    private boolean readDefaultEnabled() {
        if(this.prefs.contains(DATA_COLLECTION_DEFAULT_ENABLED)) {
            return this.prefs.getBoolean(DATA_COLLECTION_DEFAULT_ENABLED, true);
        } else {
            try {
                PackageManager packageManager = this.appContext.getPackageManager();
                if(packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.appContext.getPackageName(), PackageManager.GET_META_DATA);
                    if(applicationInfo != null && applicationInfo.metaData != null && applicationInfo.metaData.containsKey(DATA_COLLECTION_DEFAULT_ENABLED)) {
                        // Manifest meta-data counts only when the key is present there; otherwise
                        // control falls through to the default.
                        return applicationInfo.metaData.getBoolean(DATA_COLLECTION_DEFAULT_ENABLED);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Reached when there is no stored preference, no package manager, no matching
            // meta-data, or the package lookup fails.
            return true;
        }
    }

    public boolean isEnabled() {
        return enabled.get();
    }

}
