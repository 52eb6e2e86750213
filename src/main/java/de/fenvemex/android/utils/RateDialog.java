/*
 * Decides when to ask the user for a store rating and shows that prompt in its own activity.
 * shouldShow returns false when there is no market app or once "show_again" is false. On the first
 * eligible call it only schedules "show_next" 15 minutes ahead, and once that time has passed it
 * starts this activity. onCreate builds an AlertDialog with three buttons: two open the store page
 * or decline, and both of those end all future prompts, while the third pushes "show_next" back a
 * day. Every button and any dismissal finishes the activity.
 */
package de.fenvemex.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import app.analytics.EventTracker;
import app.analytics.ScreenTracker;

public class RateDialog extends AppCompatActivity {

    private ScreenTracker analytics = new ScreenTracker(EventTracker.Screen.SOCIAL);
    private SharedPreferences prefs;

    public static boolean shouldShow(Activity activity) {
        if (!DeviceInfo.getInstance(activity).hasMarketApp) {
            return false;
        }
        SharedPreferences prefs = activity.getSharedPreferences("AOA_RATE", 0);
        boolean showAgain = prefs.getBoolean("show_again", true);
        if (!showAgain)
            return false;

        SharedPreferences.Editor prefsEditor = prefs.edit();
        long showNext = prefs.getLong("show_next", 0);
        long now = System.currentTimeMillis();
        // Trace: a first call at t stores t+900000 ms and returns false, a call at t+600000
        // returns false, and a call after t+900000 starts the activity. Starting it leaves
        // show_next unchanged, so if the dialog is dismissed without a button the next call
        // prompts again.
        if (showNext <= 0) {
            //Show dialog 15 minutes after first app start
            prefsEditor.putLong("show_next", now + (1 * 1000 * 60 * 15));
            prefsEditor.apply();
        } else if (showNext < now) {
            activity.startActivity(new Intent(activity, RateDialog.class));
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same preferences file that shouldShow reads, so the keys written here govern
        // its next decision.
        prefs = getSharedPreferences("AOA_RATE", 0);
        showDialog();
    }

    private void openPlayStore() {
        Intent deepLink = new Intent(Intent.ACTION_VIEW);
        deepLink.setData(Uri.parse("market://details?id=" + getPackageName()));
        // NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in a separate task.
        deepLink.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(deepLink);
            analytics.sendEvent("rate_dialog", "ok");
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, StringIds.no_android_playstore, Toast.LENGTH_LONG).show();
            analytics.sendEvent("RATE_DIALOG_OK_NO_PLAY_STORE");
        }
        // Runs after either branch, so tapping OK stops future prompts even when the store could
        // not be opened.
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("show_again", false);
        prefsEditor.apply();
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.DialogTheme);
        builder.setTitle(StringIds.app_name);
        ImageView targetView = new ImageView(this);
        targetView.setImageResource(DrawableIds.rate);
        builder.setView(targetView);
        builder.setMessage(StringIds.ratedialog_text);
        builder.setCancelable(true);
        builder.setPositiveButton(StringIds.ratedialog_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        openPlayStore();
                        finish();
                    }
                });
        builder.setNegativeButton(StringIds.ratedialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putBoolean("show_again", false);
                        prefsEditor.apply();
                        analytics.sendEvent("rate_dialog", "cancel");
                        finish();
                    }
                });
        builder.setNeutralButton(StringIds.ratedialog_remind,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        // 24 × 1000 × 60 × 60 = 86,400,000 ms, one day; the long literals keep the
                        // product in long arithmetic.
                        prefsEditor.putLong("show_next", System.currentTimeMillis() + (24l * 1000l * 60l * 60l));
                        prefsEditor.apply();
                        analytics.sendEvent("rate_dialog", "remind");
                        finish();
                    }
                });



        AlertDialog alert = builder.create();
        // A back press or an outside tap dismisses the cancelable dialog, and finishing here keeps
        // the activity, which has no content of its own, from staying on screen.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        alert.show();
    }
}
