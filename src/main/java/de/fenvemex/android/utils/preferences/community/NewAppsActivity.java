/*
 * Shows a one-time prompt that asks whether to be told about new apps, once the host has called
 * showIfDue at least three times. showIfDue counts calls in private preferences and, when due,
 * stores the listener in a static field and starts this activity, because an Intent cannot carry a
 * callback. onCreate reads that field, opens the dialog and marks the prompt as shown. A "yes"
 * schedules the recurring check through NewsUpdateService.scheduleNewsAlarm, and every way of
 * closing the dialog finishes the activity.
 */
package de.fenvemex.android.utils.preferences.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.ScreenTracker;
import app.analytics.EventTracker;

import de.fenvemex.android.utils.StringIds;
import de.fenvemex.android.utils.StyleIds;

/**
 * Prompts the user to allow notifications for new apps. If user selects yes, a daily check for
 * new apps is scheduled, else no check is scheduled.
 */
public class NewAppsActivity extends AppCompatActivity
{
	public interface ResultCallback
	{
		void onResult(boolean yes);
	}

	/**
	 * Hands the listener from showIfDue to the instance that onCreate later creates. It is only
	 * ever overwritten, so onCreate receives whatever the most recent showIfDue call stored.
	 */
	static private ResultCallback pendingListener;

	private ScreenTracker tracker;

	public NewAppsActivity()
	{
		tracker = new ScreenTracker(EventTracker.Screen.SOCIAL);
	}

	public static void showIfDue(Activity activity, ResultCallback listener)
	{
		SharedPreferences prefs = activity.getSharedPreferences("AOA_NEW_APPS", MODE_PRIVATE);
		// The count includes the current call: a stored 2 becomes 3 here, and that call already
		// qualifies.
		int numStarted = prefs.getInt("COUNT", 0) + 1;
		boolean wasShown = prefs.getBoolean("SHOWN", false);

		// Every call from the third on qualifies until onCreate has written SHOWN.
		if (numStarted >= 3 && !wasShown)
		{
			pendingListener = listener;
			Intent newAppsIntent = new Intent(activity, NewAppsActivity.class);
			activity.startActivity(newAppsIntent);
		}

		// The count is saved on every call, whether or not the prompt was started.
		Editor e = prefs.edit();
		e.putInt("COUNT", numStarted);
		e.apply();
	}

	private void showDialog(final ResultCallback callback)
	{
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, StyleIds.DialogTheme);
		alertDialogBuilder.setTitle(getString(StringIds.dialog_new_apps_title));
		alertDialogBuilder.setMessage(getString(StringIds.dialog_new_apps_text));
		alertDialogBuilder.setCancelable(true);
		final NewAppsActivity activity = this;

		alertDialogBuilder.setPositiveButton(getString(StringIds.yes), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The alarm is scheduled before the callback runs, so a listener reacting to true
				// can assume the check is already set.
				NewsUpdateService.scheduleNewsAlarm(activity);

				if (callback != null)
					callback.onResult(true);

				tracker.sendEvent("NewAppsActivity", "yes");
			}

		});

		alertDialogBuilder.setNegativeButton(getString(StringIds.cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Cancelling leads to the dismiss listener below, which closes the activity.
				dialog.cancel();

				if (callback != null)
					callback.onResult(false);

				tracker.sendEvent("NewAppsActivity", "no");
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		// Any way of closing the dialog finishes the activity, so it never stays open without its
		// dialog.
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				finish();
			}
		});
		alertDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// SHOWN is written as soon as the dialog opens, so closing it with Back also counts as
		// shown, and in that case the callback is never called.
		showDialog(pendingListener);
		SharedPreferences prefs = getSharedPreferences("AOA_NEW_APPS", MODE_PRIVATE);
		Editor e = prefs.edit();
		e.putBoolean("SHOWN", true);
		e.apply();
	}
}
