/*
 * Sends analytics events to Firebase and keeps the user's opt-out choice in private shared
 * preferences, where a missing value counts as opted out. The constructor pushes the stored choice
 * to Firebase, so collection stays off until setOptOut(false) is called. sendEvents builds the
 * event name from the category, label and action parameters and copies every parameter into the
 * event bundle.
 */
package de.fenvemex.daynightwallpaper.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.analytics.Param;
import app.analytics.Tracker;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseTracker implements Tracker {

    private final SharedPreferences prefs;
    private FirebaseAnalytics firebase;

    public FirebaseTracker(Context context) {
        prefs = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
        firebase = FirebaseAnalytics.getInstance(context);
        setOptOut(isOptOut());
    }

    private Map<String, String> toMap(Param[] params) {
        Map<String, String> map = new TreeMap<>();
        for (Param param : params) {
            map.put(param.key, param.value);
        }
        return map;
    }

    @Override
    public void setOptOut(boolean optOut) {
        Log.d("FAT","setOptOut:"+optOut);
        firebase.setAnalyticsCollectionEnabled(!optOut);
        prefs.edit()
                .putBoolean("analytics_opt_out", optOut)
                .apply();
    }

    @Override
    public void sendEvents(Param[] params) {
        Map<String, String> names = toMap(params);
        String category = names.get("category");
        String action = names.get("action");
        String label = names.get("label");
        Bundle parameters = new Bundle();
        for (Param param : params) {
            // An empty timing value passes isDigitsOnly but fails parsing, as does one too large
            // for a long. Both fall back to the string form.
            if (TextUtils.equals(param.key, "timing") && TextUtils.isDigitsOnly(param.value)) {
                try {
                    parameters.putLong("value", Long.parseLong(param.value));
                } catch (NumberFormatException ex) {
                    parameters.putString("ca_" + param.key, param.value);
                }
            } else {
                parameters.putString("ca_" + param.key, param.value);
            }
        }
        String name = category + '_' + label + '_' + action;
        firebase.logEvent(name, parameters);
    }

    @Override
    public boolean isOptOut() {
        return prefs.getBoolean("analytics_opt_out", true);
    }
}
