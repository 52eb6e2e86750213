/*
 * Receives a broadcast carrying a referrer extra and reports it as a detect event on the social
 * screen tracker. Any non-empty value is saved in private preferences, overwriting the one stored
 * before.
 */
package de.fenvemex.daynightwallpaper.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.analytics.EventTracker;
import app.analytics.ScreenTracker;

public class ReferrerReceiver extends BroadcastReceiver {

    private ScreenTracker tracker= new ScreenTracker(EventTracker.Screen.SOCIAL);

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String referrer = extras.getString("referrer");
            // The event is sent even when the referrer is null or empty; only the storing step is
            // skipped.
            tracker.sendEvent(EventTracker.EventAction.DETECT, "referrer", referrer);
            // store the referrer for later
            if (referrer != null && referrer.length() > 0) {
                SharedPreferences prefs = context.getSharedPreferences("REFERRER_OBSERVER",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("REFERRER", referrer);
                editor.apply();
            }
        }
    }
}
