/*
 * Drives a repeating select-and-fade cycle on the TaskScheduler. updateRunnable asks
 * TextureSelector for the edge to show, reports current and next textures with fade 0 and
 * schedules fadeRunnable. fadeRunnable raises the fade in small steps and, on finishing, makes the
 * next texture current and schedules the next update. Each setter that changes scene, mode, manual
 * times or slideshow interval schedules an extra update at once. The runnables share
 * currentTexture, nextTexture and mode, and report through the listener followed by onUpdate.
 */
package app.solar;

import android.content.Context;

import app.gl.texture.Edge;
import app.gl.texture.Tile;
import app.location.LocationTracker;
import app.location.TaskScheduler;
import app.logging.LogManager;
import app.logging.Logger;
import app.solar.TextureSelector.Mode;

import java.util.concurrent.TimeUnit;

public class ImageUpdater {
  private static final Logger LOG = LogManager.getLogger(ImageUpdater.class);
  private static final long refreshInterval = TimeUnit.MINUTES.toMillis(1);
  /**
   * Static, so setSlideshowInterval changes the delay for every instance.
   */
  private static long slideshowInterval = TimeUnit.SECONDS.toMillis(10);

  private final TaskScheduler taskScheduler;
  private LocationTracker locationProvider;
  private Tile scene;
  /**
   * Target of the running fade; equals currentTexture once a fade completes.
   */
  private Edge nextTexture;
  private Edge currentTexture;
  private TextureTransitionListener listener;
  private TextureSelector textureSelector;
  private Runnable onUpdate;
  private TextureSelector.Mode mode = Mode.LOCATION;

  private final Runnable updateRunnable = new Runnable() {

    @Override
    public void run() {
      LOG.debug("image updater running...");
      Edge texture = textureSelector.selectTexture(scene, mode, locationProvider);
      // On the first run both slots get the selection, so the first fade is between identical
      // textures. When the selection equals the current texture, nextTexture keeps its value,
      // which after a finished fade is the current texture.
      if (currentTexture == null) {
        currentTexture = texture;
        nextTexture = texture;
      } else if (!texture.equals(currentTexture)) {
        nextTexture = texture;
      }
      listener.onTexturesChanged(currentTexture, nextTexture);
      listener.onFadeChanged(0);

      // and fade in
      taskScheduler.schedule(fadeRunnable);
      onUpdate.run();

      LOG.debug("textureChanged:" + currentTexture.start + " - " + nextTexture.start);
    }
  };

  private final Runnable fadeRunnable = new Runnable() {
    float fade = 0.0f;
    // 67 steps of 0.015 push fade past 1.0 (66 reach only 0.99); at 20 ms apart that is about 1.3
    // s plus scheduling delay.
    float fadeStep = 0.015f;

    @Override
    public void run() {
      fade += fadeStep;
      // Finish: commit next as current and reset fade, so the listener sees fade 0 with both
      // textures equal until the next update.
      if (fade > 1.0f) {
        currentTexture = nextTexture;
        fade = 0.0f;
        listener.onTexturesChanged(currentTexture, nextTexture);
        taskScheduler.scheduleDelayed(updateRunnable, mode == Mode.SLIDESHOW ? slideshowInterval : refreshInterval);
      } else {
        taskScheduler.scheduleDelayed(fadeRunnable, 20);
      }
      listener.onFadeChanged(fade);
      onUpdate.run();
    }
  };

  /**
   * Schedules the first update immediately; location updates start only through
   * startLocationUpdates. scene must be non-null, since setScene calls equals on it.
   */
  public ImageUpdater(Context context, TaskScheduler tasks, Tile scene, TextureTransitionListener listener, Runnable onUpdate) {
    this.listener = listener;
    this.onUpdate = onUpdate;
    this.taskScheduler = tasks;
    this.scene = scene;

    locationProvider = new LocationTracker(context);
    textureSelector = new TextureSelector();
    tasks.schedule(updateRunnable);
  }

  public void startLocationUpdates() {
    // Only LOCATION mode reads position fixes; the other modes use the scene position or the
    // manual times.
    if (mode == Mode.LOCATION) {
      locationProvider.startDefaultUpdates();
    }
  }

  public void stopLocationUpdates() {
    locationProvider.stopUpdates();
  }

  public void setManualTimes(int sunrise, int sunset) {
    if (textureSelector.updateManualTimes(sunrise, sunset)) {
      taskScheduler.schedule(updateRunnable);
    }
  }

  public void setSlideshowInterval(long time) {
    if (slideshowInterval != time) {
      slideshowInterval = time;
      taskScheduler.schedule(updateRunnable);
    }
  }

  public void setScene(Tile scene) {
    if (!this.scene.equals(scene)) {
      this.scene = scene;
      taskScheduler.schedule(updateRunnable);
    }
  }

  /**
   * Switching into LOCATION starts location updates; leaving it does not stop them.
   */
  public void setMode(Mode newMode) {
    if (mode != newMode) {
      mode = newMode;
      taskScheduler.schedule(updateRunnable);
      startLocationUpdates();
    }
    LOG.debug("Mode: %s", newMode.name());
  }

}
