/*
 * Process-wide singleton over one SharedPreferences file, with typed getters that fall back to
 * fixed defaults and setters that write one key each. Every change to that file notifies the
 * registered observers with this same instance, so they read back whatever values they need. A
 * scene chosen through setScene is kept only in memory and notifies the observers directly. A
 * separate static current scene serves as the fallback scene.
 */
package de.fenvemex.daynightwallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import app.solar.TextureSelector;
import app.gl.texture.Tile;
import app.logging.LogManager;
import app.logging.Logger;

import de.fenvemex.android.utils.ValueNotifier;
import de.fenvemex.android.utils.ValueObserver;

/**
 * Central wallpaper settings that can be deleted by user and may be modified using GUI
 * 
 * 
 */
public class WallpaperSettings
{
	public enum ViewMode
	{
		STATIC, AUTO_MOVE, GYRO_MOTION;
	}

	private final SharedPreferences prefs;
	private static final Logger logger = LogManager.getLogger(WallpaperSettings.class);
	/**
	 * Created on the first getInstance call. The Context passed in later calls is ignored.
	 */
	private static WallpaperSettings instance;
	private static Tile currentScene;
	private SharedPreferences.OnSharedPreferenceChangeListener changeListener = null;// must store in variable so that not deleted by GC
	private ValueNotifier<WallpaperSettings> observers = new ValueNotifier<WallpaperSettings>();
	private Tile sceneOverride = null;

	private WallpaperSettings(Context context)
	{
		// Using the application context means the singleton never keeps an Activity alive.
		prefs = context.getApplicationContext().getSharedPreferences("wallpaper_settings_new", Context.MODE_PRIVATE);
		changeListener = new SharedPreferences.OnSharedPreferenceChangeListener()
		{

			@Override
			public void onSharedPreferenceChanged(SharedPreferences sp, String key)
			{
				// Fires for every key and carries no key, so one setter call produces exactly one
				// notification and observers read back what they need.
				observers.notifyObservers(WallpaperSettings.this);
				logger.debug("fire change event triggered by pref change");
			}
		};
		prefs.registerOnSharedPreferenceChangeListener(changeListener);
	}

	public static final WallpaperSettings getInstance(Context context)
	{
		if (instance == null)
			instance = new WallpaperSettings(context);

		return instance;
	}

	/**
	 * apply writes to disk in the background, but the new value is visible to the getters
	 * immediately, before the listener fires.
	 */
	private void saveInt(String key, int value)
	{
		Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	private void saveLong(String key, long value)
	{
		Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	private void saveString(String key, String value)
	{
		Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.apply();
	}

	private void saveBoolean(String key, boolean value)
	{
		Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public static void setCurrentScene(Tile scene)
	{
		currentScene = scene;
	}

	public static Tile getCurrentScene()
	{
		return currentScene;
	}

	public TextureSelector.Mode getSunsetSunriseMode()
	{
		// valueOf throws IllegalArgumentException when the stored text matches no Mode constant.
		return TextureSelector.Mode.valueOf(prefs.getString("sunset_sunrise_mode", TextureSelector.Mode.SLIDESHOW.name()));
	}

	public void setScrollModeOffset(int offset)
	{
		saveInt("scroll_mode_offset", offset);
	}

	public void setSlideshowDelay(long delay)
	{
		saveLong("slideshow_delay", delay);
	}

	/**
	 * The override is not stored in preferences, so it is lost when the process ends, and
	 * observers must be notified by hand.
	 */
	public void setScene(Tile scene)
	{
		sceneOverride = scene;
		logger.debug("fire change event");
		observers.notifyObservers(this);
	}

	public void setSunsetSunriseMode(TextureSelector.Mode value)
	{
		saveString("sunset_sunrise_mode", value.name());
	}

	public void addChangeListener(ValueObserver<WallpaperSettings> obs)
	{
		logger.debug("add change listener");
		observers.addObserver(obs);
	}

	public void setViewMode(ViewMode mode)
	{
		saveString("view_mode", mode.name());
	}

	public void setNotifications(boolean value)
	{
		saveBoolean("notifications", value);
	}

	public void setTimeSunrise(int value)
	{
		saveInt("time_sunrise", value);
	}

	public void removeChangeListener(ValueObserver<WallpaperSettings> obs)
	{
		logger.debug("remove change listener");
		observers.removeObserver(obs);
	}

	public void setNotificationsSale(boolean value)
	{
		saveBoolean("notifications_sale", value);
	}

	public boolean isNotifications()
	{
		return prefs.getBoolean("notifications", true);
	}

	public void setTimeSunset(int value)
	{
		saveInt("time_sunset", value);
	}

	public void setScrollModeEnabler(boolean value)
	{
		saveBoolean("scroll_mode_enabler", value);
	}

	public boolean isNotificationsSale()
	{
		return prefs.getBoolean("notifications_sale", true);
	}

	public Tile getScene()
	{
		// The override wins. Otherwise the static current scene is returned, which can still be
		// null.
		return sceneOverride == null ? currentScene : sceneOverride;
	}

	public boolean is4kMode()
	{
		return prefs.getBoolean("settings_4k_mode", true);
	}

	public void setViewModeSensitivity(int value)
	{
		saveInt("view_mode_sensitivity", value);
	}

	public void setViewModeSpeed(int value)
	{
		saveInt("view_mode_speed", value);
	}

	public boolean isScrollModeEnabler()
	{
		return prefs.getBoolean("scroll_mode_enabler", true);
	}

	public int getScrollModeOffset()
	{
		// A percentage that the controller divides by 100, so the default of 50 becomes the offset
		// 0.5.
		return prefs.getInt("scroll_mode_offset", 50);
	}

	public void setViewModeZoom(int value)
	{
		saveInt("view_mode_zoom", value);
	}

	public long getSlideshowDelay()
	{
		return prefs.getLong("slideshow_delay", 10000);
	}

	public int getTimeSunrise()
	{
		// The sunrise and sunset defaults of 800 and 2000 are passed unchanged to
		// ImageUpdater.setManualTimes.
		return prefs.getInt("time_sunrise", 800);
	}

	public int getTimeSunset()
	{
		return prefs.getInt("time_sunset", 2000);
	}

	public ViewMode getViewMode()
	{
		// AUTO_MOVE is the default, so a new install shows automatic motion. Unknown stored names
		// throw just like in getSunsetSunriseMode.
		return ViewMode.valueOf(prefs.getString("view_mode", ViewMode.AUTO_MOVE.name()));
	}

	public int getViewModeSensitivity()
	{
		return prefs.getInt("view_mode_sensitivity", 50);
	}

	public int getViewModeSpeed()
	{
		return prefs.getInt("view_mode_speed", 10);
	}

	public int getViewModeZoom()
	{
		// Feeds the motionDegree formula in WallpaperController, where 0..100 maps to a zoom of
		// 1.1..1.6.
		return prefs.getInt("view_mode_zoom", 50);
	}

}
