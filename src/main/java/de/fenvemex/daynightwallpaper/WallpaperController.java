/*
 * Connects one wallpaper engine's SceneState renderer to its motion sources and to the stored
 * settings. The constructor creates a single TaskScheduler that the refresh timer, the
 * ImageUpdater and the touch parallax all share. It also starts location updates and subscribes to
 * settings changes. The remaining setup waits for the engine's surface-ready callback: init then
 * builds touch, gyro and automatic motion, applies the settings and starts rendering. The start
 * and stop callbacks then resume and pause the scheduler and the active motion source.
 */
package de.fenvemex.daynightwallpaper;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import app.solar.ImageUpdater;
import app.common.daynight.render.SceneState;
import app.gl.view.GlView;
import app.gl.texture.Tile;
import app.location.TaskScheduler;
import app.logging.LogManager;
import app.logging.Logger;

import de.fenvemex.android.utils.ValueObserver;

/**
 * Controls the whole scene view and any animations of this
 * 
 * 
 */
public class WallpaperController implements GlView.RenderingListener
{
	private static final Logger LOG = LogManager.getLogger(WallpaperController.class);
	private Context context;								//used for the gyro sensor and the display rotation
	private GlWallpaperService.GlWallpaperEngine glHost;
	private WallpaperSettings settings;
	private SceneState renderer;
	private GlView glView;
	GyroParallax gyroMotion;
	OffsetAnimator autoMove;
	private ParallaxTouchHandler parallax;
	private final RefreshScheduler refreshTimer;
	private ImageUpdater sceneUpdater;
	private ValueObserver<WallpaperSettings> settingsListener;
	private final TaskScheduler scheduler;					/*used for parallax and scene updates*/
	/**
	 * At most one of gyroMotion and autoMove drives the offset, chosen by the view mode. It is
	 * null in STATIC mode.
	 */
	Startable activeMotion = null;
	/**
	 * surfaceReady protects applySettings, which uses parallax, autoMove and glView, all of which
	 * exist only after init.
	 */
	private boolean surfaceReady = false, rendering = false;

	public WallpaperController(Context context, final Tile scene, final GlWallpaperService.GlWallpaperEngine glHost, final SceneState renderer)
	{
		LOG.debug("Controller created -----------------------!");
		this.context = context;
		this.renderer = renderer;
		this.glHost = glHost;
		scheduler = new TaskScheduler("TimeScheduler");
		refreshTimer = new RefreshScheduler(scheduler, new Runnable()
		{
			@Override
			public void run()
			{
				glView.requestRender();
			}
		});
		sceneUpdater = new ImageUpdater(context, scheduler, scene, renderer, new Runnable()
		{
			@Override
			public void run()
			{
				requestRender();
			}
		});

		glHost.setSurfaceReadyListener(new GlWallpaperService.SurfaceReadyListener()
		{
			@Override
			public void onSurfaceReady(GlView view)
			{
				glView = view;
				init();
				surfaceReady = true;//after init
			}
		});
		settings = WallpaperSettings.getInstance(context);
		// here on the main thread, as location updates need a looper: a stored LOCATION is no mode change later
		sceneUpdater.setMode(settings.getSunsetSunriseMode());
		sceneUpdater.startLocationUpdates();
		settingsListener = new ValueObserver<WallpaperSettings>()
		{
			@Override
			public void onValueChanged(WallpaperSettings changed)
			{
				// Changes made before the surface is ready are skipped without loss, because init
				// applies the full settings anyway.
				if (surfaceReady)
				{
					applySettings();
				}
			}
		};
		settings.addChangeListener(settingsListener);
	}

	private void init()
	{
		LOG.debug("init ----------------------------------------------");
		// glView must be assigned before this point, because the constructor registers with glHost
		// and reports its starting offset straight away, which leads to a render request.
		parallax = new ParallaxTouchHandler(scheduler, glHost, new ParallaxTouchHandler.OffsetListener()
		{
			@Override
			public void onOffsetChanged(float value)
			{
				renderer.setScrollOffset(value);
				requestRender();
			}
		});
		glView.setRenderingListener(this);
		// Every surface change applies all settings again, for example so gyro motion picks up a
		// new display rotation.
		glView.setSurfaceChangedListener(new GlView.SurfaceChangedListener()
		{
			@Override
			public void onChanged(GlView host)
			{
				applySettings();
			}
		});
		gyroMotion = new GyroParallax(new GyroParallax.SensorOffsetListener()
		{
			@Override
			public void onOffset(float x, float y)
			{
				renderer.setOffset(x, y);
				requestRender();
			}
		});
		gyroMotion.initSensor(context);
		autoMove = new OffsetAnimator(refreshTimer, new OffsetAnimator.AnimatedOffsetListener()
		{
			@Override
			public void onOffset(float x, float y)
			{
				renderer.setOffset(x, y);
				requestRender();
			}
		});
		this.applySettings();
		start();
	}

	private void requestRender()
	{
		glView.requestRender();
	}

	/**
	 * Applies the stored wallpaper settings to the scene and the motion modes
	 */
	private void applySettings()
	{
		LOG.debug("Update settings ######################################################");
		float enhanceDegree = 1;
		float zoom = 0.5f;
		// Zoom used by the moving modes: the default of 50 gives 1.1 + 0.25 = 1.35, and the range
		// 0..100 gives 1.1..1.6. The margin above 1 leaves room to shift the image.
		float motionDegree = 1.1f + settings.getViewModeZoom() / 100f * zoom;
		Tile scene = settings.getScene();

		// A null scene keeps the one the updater already has.
		if (scene != null)
		{
			sceneUpdater.setScene(scene);
		}

		sceneUpdater.setMode(settings.getSunsetSunriseMode());
		sceneUpdater.setManualTimes(settings.getTimeSunrise(), settings.getTimeSunset());
		sceneUpdater.setSlideshowInterval(settings.getSlideshowDelay());
		WallpaperSettings.ViewMode mode = settings.getViewMode();

		// The old motion is stopped before a new one is chosen, so two sources never write offsets
		// at once.
		if (activeMotion != null)
		{
			activeMotion.stop();
			activeMotion = null;
		}

		switch (mode)
		{
			case STATIC:
				renderer.setOffset(0f, 0f);
				renderer.setZoom(enhanceDegree);
				break;
			case AUTO_MOVE:
				renderer.setZoom(motionDegree);
				activeMotion = autoMove;
				break;
			case GYRO_MOTION:
				renderer.setZoom(motionDegree);
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				// Reads the rotation at the moment settings are applied. The surface-change
				// listener applies them again after a rotation.
				gyroMotion.setRotation(display.getRotation());
				activeMotion = gyroMotion;
				break;
		}

		// While not rendering, the motion is only selected here, and start() launches it later.
		if (rendering && activeMotion != null)
		{
			activeMotion.start();
		}

		renderer.setFourKMode(settings.is4kMode());
		autoMove.setSpeed(settings.getViewModeSpeed());
		parallax.setInputEnabled(settings.isScrollModeEnabler());

		// With scrolling disabled, the stored percentage sets a fixed offset: the default 50 gives
		// 0.5, the middle page.
		if (!settings.isScrollModeEnabler())
		{
			float offset = settings.getScrollModeOffset() / 100f;
			renderer.setScrollOffset(offset);
		}
		requestRender();
	}

	@Override
	public void stop()
	{
		LOG.debug("onStopRendering");
		rendering = false;

		if (activeMotion != null)
		{
			activeMotion.stop();
		}

		// Pausing the shared scheduler also stops the parallax animation and the scene updates
		// while the wallpaper is hidden.
		scheduler.pause();
	}

	@Override
	public void start()
	{
		LOG.debug("onStartRendering");
		rendering = true;

		if (activeMotion != null)
		{
			activeMotion.start();
		}

		scheduler.resume();
	}

	public void destroy()
	{
		LOG.debug("onDestroy");
		// Detaches from settings, location and touch input. Without this step a destroyed
		// controller would go on reacting to settings changes.
		settings.removeChangeListener(settingsListener);
		sceneUpdater.stopLocationUpdates();
		glHost.setRenderListener(null);
	}
}
