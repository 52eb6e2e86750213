/*
 * Wallpaper service that builds one rendering engine and one WallpaperController for each engine
 * the system asks for. A static running flag, together with a Notifier, lets other components ask
 * whether the wallpaper is active and react when that changes in onCreate and onDestroy. onCreate
 * takes the static current scene before any engine exists, and every controller starts with that
 * scene. Each engine also reports how long it was visible, and that time goes to analytics.
 */
package de.fenvemex.daynightwallpaper;

import app.common.daynight.render.SceneState;
import app.gl.texture.Tile;
import app.analytics.Analytics;
import app.analytics.Param;
import app.analytics.ScreenTracker;
import app.analytics.EventTracker;
import app.logging.LogManager;
import app.logging.Logger;

import de.fenvemex.android.utils.Notifier;
import de.fenvemex.android.utils.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Service as entry point for Android
 * 
 * 
 */
public class DayNightGLWallpaper extends GlWallpaperService
{
	private static final Logger LOG = LogManager.getLogger(DayNightGLWallpaper.class);
	private static final Notifier listeners = new Notifier();
	/**
	 * Static, so it covers the whole service: true from onCreate until onDestroy, regardless of
	 * how many engines exist.
	 */
	private static boolean running = false;
	private ScreenTracker tracker = new ScreenTracker(EventTracker.Screen.MAIN);

	public static void addListener(Observer obs)
	{
		listeners.addObserver(obs);
	}

	public static void removeListener(Observer obs)
	{
		listeners.removeObserver(obs);
	}

	public static boolean isRunning()
	{
		return running;
	}

	private  Tile scene;
	private WallpaperSettings settings;
	/**
	 * Gains one controller for every engine, such as a preview and the home-screen wallpaper. The
	 * list is emptied of live controllers only by onDestroy, which destroys them all.
	 */
	private final List<WallpaperController> controllers = new ArrayList<>();

	@Override
	public void onCreate()
	{
		super.onCreate();
		settings=WallpaperSettings.getInstance(this);
		running = true;
		listeners.notifyObservers();
		LOG.debug("Wallpaper is running:%s", running);
		// Read once when the service starts. It is null if setCurrentScene has not been called
		// yet.
		scene = WallpaperSettings.getCurrentScene();
	}

	@Override
	public Engine onCreateEngine()
	{
		final SceneState renderer = new SceneState();
		final GlWallpaperEngine glHost = new GlWallpaperEngine(this, renderer);
		glHost.setUsageListener(new UsageListener()
		{
			@Override
			public void onUsage(long seconds, boolean preview)
			{
				// Visible periods of an hour or more are treated as bad measurements: 4000 seconds
				// is only logged and not sent.
				if (seconds < 3600)
				{
					// to prevent wrong measurement for visibility
					Analytics.getTracker();
					// The scene is looked up again when reporting, so it reflects the current
					// override. Its id is read directly, so a scene must be set at this point.
					Tile scene=WallpaperSettings.getInstance(DayNightGLWallpaper.this).getScene();
					Param.Builder builder = new Param.Builder();
					builder.add("view_mode",settings.getViewMode().name());
					builder.add("sunrise_sunset_mode",settings.getSunsetSunriseMode().name());
					builder.add("scene_id",scene.id);
					
					tracker.sendTiming("WALLPAPER_VISIBLE", seconds,builder.build());
				}
				else
				{
					LOG.debug("do not count because visible for " + seconds + " max:3600");
				}
			}
		});
		// The controller is created before the engine is returned, so it is registered for the
		// surface-ready callback in time.
		controllers.add(new WallpaperController(this, scene, glHost, renderer));
		glHost.setOffsetNotificationsEnabled(true);
		glHost.setTouchEventsEnabled(true);
		return glHost;
	}

	@Override
	public void onDestroy()
	{
		running = false;

		for (WallpaperController controller : controllers)
		{
			controller.destroy();
		}

		LOG.debug("Wallpaper is running:%s", running);
		listeners.notifyObservers();
		super.onDestroy();
	}

}
