/*
 * Fetches a JSON list of app suggestions and posts one notification for each listed package that
 * is not installed. scheduleNewsAlarm sets a repeating alarm that starts this IntentService. Each
 * start runs onHandleIntent, which calls fetchNews on the service's worker thread. fetchNews asks
 * for the list that matches the device language and falls back to a default list when the server
 * does not answer 200. notifyNewApp keeps a per-package flag in preferences, so each package is
 * announced at most once.
 */
package de.fenvemex.android.utils.preferences.community;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import app.analytics.ScreenTracker;
import app.analytics.EventTracker;

import de.fenvemex.android.utils.DeviceInfo;
import de.fenvemex.android.utils.DrawableIds;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks periodically, if there are new apps/news available and notifies the user
 * in the notification bar
 * 
 */
public class NewsUpdateService extends IntentService
{
	private static final String LOG_TAG = NewsUpdateService.class.getName();
	private static ScreenTracker tracker = new ScreenTracker(EventTracker.Screen.SOCIAL);
	/**
	 * Set again from getSystemService on every notifyNewApp call.
	 */
	NotificationManager notificationManager;

	private final IBinder binder = new Binder()
	{
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			return super.onTransact(code, data, reply, flags);
		}
	};

	public NewsUpdateService()
	{
		super("ServiceNewsUpdate");
	}

	/**
	 * Reads the whole body into one String using the platform default charset. Closing the reader
	 * in finally also closes the underlying connection stream.
	 */
	private static String readStream(InputStream is) throws IOException
	{
		StringBuilder sb = new StringBuilder(1000);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8 * 1024);
		char[] cbuf = new char[1024];
		int read;

		try
		{
			while ((read = reader.read(cbuf)) != -1)
				sb.append(cbuf, 0, read);
		}
		finally
		{
			reader.close();
		}
		return sb.toString();
	}

	private void fetchNews()
	{
		DeviceInfo info = DeviceInfo.getInstance(this);

		try
		{
			// A locale starting with "de" gives "de" and then "de.js". A locale shorter than two
			// characters throws here, and the outer catch only logs it.
			String twoLetters = info.locale.substring(0, 2);
			try
			{
				downloadNews(twoLetters + ".js");
			}
			catch (FileNotFoundException notFound)
			{
				downloadNews("default.js");
			}
		}
		catch (Exception exception)
		{
			Log.e(LOG_TAG, "Unable to download news info!", exception);
		}
	}

	public static void scheduleNewsAlarm(Context context)
	{
		Intent cmd = new Intent(context, NewsUpdateService.class);
		// Request code 0 with an identical Intent returns the same PendingIntent on every call.
		// cancel therefore removes any earlier alarm, and pressing yes twice never leaves two
		// alarms running.
		PendingIntent pi = PendingIntent.getService(context, 0, cmd, 0);

		AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		am.cancel(pi);
		// first check after 30 minutes, then check again every 24 hours
		am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000 * 60 * 30, 1000 * 60 * 60 * 24, pi);
		tracker.sendEvent(EventTracker.EventAction.SWITCH, "NEW_APPS_NOTIFICATION_SET");
	}

	private void downloadNews(String fileName) throws IOException
	{
		String data = "";

		try
		{
			URL url = new URL("https://news.example/w/news/" + fileName);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setReadTimeout(30000);
			urlConnection.setConnectTimeout(60000);
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			urlConnection.connect();

			int response = urlConnection.getResponseCode();

			// The body is read only for 200. Every other code becomes a FileNotFoundException,
			// which is what sends fetchNews to default.js.
			if (response == HttpURLConnection.HTTP_OK)
			{
				try
				{
					data = readStream(urlConnection.getInputStream());
				}
				finally
				{
					urlConnection.disconnect();
				}
			}
			else
			{
				Log.e(LOG_TAG, "Unable to download because of non 200 response:" + response);
				urlConnection.disconnect();
				throw new FileNotFoundException(urlConnection.getResponseMessage());
			}

			// The body must be a top-level array of objects, each with the keys title, message and
			// pkg. A missing key throws JSONException, which stops the loop, although
			// notifications for earlier entries have already been posted.
			JSONArray jarr = new JSONArray(data);

			for (int i = 0; i < jarr.length(); i++)
			{
				JSONObject obj = jarr.getJSONObject(i);
				String title = obj.getString("title");
				String message = obj.getString("message");
				String pkg = obj.getString("pkg");

				try
				{
					// getApplicationInfo throws NameNotFoundException when the package is not
					// installed, so only missing apps reach notifyNewApp.
					getPackageManager().getApplicationInfo(pkg, 0);
					Log.d(LOG_TAG, "Application:" + pkg + " already installed.");
				}
				catch (final PackageManager.NameNotFoundException ex)
				{
					notifyNewApp(pkg, title, message);
				}
			}
		}
		catch (JSONException jsonException)
		{
			Log.e(LOG_TAG, "Unable to parse JSON string:" + data, jsonException);
		}
	}

	private void notifyNewApp(String pkg, String title, String message)
	{
		SharedPreferences prefs = getSharedPreferences("apps_on_air_news", Context.MODE_PRIVATE);
		// The flag is stored by package name in a separate preferences file, so a package is
		// announced once ever, even if the user ignores that notification.
		boolean posted = prefs.getBoolean(pkg, false);

		if (posted)
		{
			return;
		}

		// The flag is saved before the notification is built, so a failure after this point is
		// never retried for that package.
		Editor e = prefs.edit();
		e.putBoolean(pkg, true);
		e.apply();

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		int icon = DrawableIds.logo96;
		Notification notification = new Notification.Builder(this).setSmallIcon(icon).setTicker(message)
				.setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(message).build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW);

		// Opens the store page for the package. The referrer is URL-encoded, and its campaign
		// value is this app's own package name.
		notificationIntent.setData(Uri.parse("market://details?id=" + pkg + "&referrer=utm_source%3Dsample_vendor%26utm_medium"
				+ "%3Dnotification%26utm_campaign%3D" + DeviceInfo.getInstance(this).packageName));
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// All notifications use request code 0, but their Intents differ in the data URI, so each
		// one keeps its own store link.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		notification.contentIntent = contentIntent;
		// The package's hashCode is the notification id, so the same package always replaces its
		// own earlier notification.
		notificationManager.notify(pkg.hashCode(), notification);
		tracker.sendEvent(EventTracker.EventAction.SHOW, "NEW_APPS_NOTIFICATION");
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Log.d(LOG_TAG, "onHandleIntent called");
		fetchNews();
	}
}
