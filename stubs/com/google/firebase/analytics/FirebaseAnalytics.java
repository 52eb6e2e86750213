// Stand-in for com.google.firebase.analytics.FirebaseAnalytics: keeps and logs what the app gives it, sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /** Every logged event: its name and parameters. */
    public final List<Pair<String, Bundle>> events = new ArrayList<>();
    public boolean collectionEnabled = true;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i(TAG, "collection enabled: " + enabled);
    }

    public void logEvent(String name, Bundle params) {
        // Events are kept even while collection is disabled in this stub, while Firebase Analytics
        // collects nothing then.
        events.add(new Pair<>(name, params));
        Log.i(TAG, "event " + name + " " + params + (collectionEnabled ? "" : " (collection disabled)"));
    }
}
