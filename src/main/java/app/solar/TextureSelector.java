/*
 * Chooses which edge of a scene to show from the current time and the day's sunrise and sunset.
 * computeSunTimes takes those times from SolarCalc at the tracked location or the scene position,
 * or builds them from stored manual HHMM values. selectTexture turns them into signed minute
 * offsets and picks a night, day, sunrise or sunset edge, or the next neighbour in slideshow mode.
 * Only the manual times and the slideshow index persist between calls.
 */
package app.solar;

import android.location.Location;

import app.gl.texture.Edge;
import app.gl.texture.Point;
import app.gl.texture.Tile;
import app.location.LocationTracker;
import app.logging.LogManager;
import app.logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TextureSelector {
  private static final Logger LOG = LogManager.getLogger(TextureSelector.class);

  public enum Mode {
    LOCATION,
    ORIGIN,
    SLIDESHOW,
    MANUAL;
  }

  /**
   * HHMM integers: 2000 is 20:00, 800 is 08:00.
   */
  private int manualSunset = 2000;
  private int manualSunrise = 800;
  /**
   * Advanced before use, so the first slideshow call shows neighbors[1] when there are at least
   * two.
   */
  private int slideshowIndex = 0;

  public Edge selectTexture(Tile scene, Mode mode, LocationTracker locationProvider) {
    Point position = scene.position;
    Date today = new Date();
    SunTimes sunTimes = computeSunTimes(today, position, mode, locationProvider, manualSunset, manualSunrise);
    // Minutes since the nearest sunrise: positive after it, negative before it.
    int goingOffsetMins = SolarCalc.dayOffset(today, sunTimes.sunrise);
    int fallingOffsetMins = SolarCalc.dayOffset(today, sunTimes.sunset);

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z");
    LOG.debug("Local Time: " + sdf.format(today));
    LOG.debug("Sunrise   : " + sdf.format(sunTimes.sunrise));
    LOG.debug("Sunset    : " + sdf.format(sunTimes.sunset));
    LOG.debug("Time to Sunrise (min):" + goingOffsetMins);
    LOG.debug("Time from Sunset  (min):" + fallingOffsetMins);

    // Night edge by default; replaced below by the day and transition edges.
    Edge edge = scene.bottom;

    if (mode == Mode.SLIDESHOW) {
      // use slideshow
      slideshowIndex++;
      // scene.neighbors must be non-empty; with one neighbour the index returns to 0 on every
      // call.
      if (slideshowIndex >= scene.neighbors.length) {
        slideshowIndex = 0;
      }
      edge = scene.neighbors[slideshowIndex];
    } else {
      // between sunrise and sunset
      if (SolarCalc.isBetweenSunriseAndSunset(goingOffsetMins, fallingOffsetMins)) {
        edge = scene.top;
      }

      // step through these textures in the first 40 minutes after sunrise
      if (scene.right.length > 0) {
        // Integer math: 60*2/3 is 40; with 3 edges segSize is 13, so offsets 0-12, 13-25 and 26-38
        // pick right[0..2] and minute 39 keeps the edge chosen above. Negative offsets match
        // nothing; with more than 40 edges segSize is 0 and no edge matches.
        int segSize = (60 * 2 / 3) / scene.right.length;
        for (int i = 0; i < scene.right.length; i++) {
          if (goingOffsetMins >= i * segSize && goingOffsetMins < (i + 1) * segSize) {
            edge = scene.right[i];
          }
        }
      }
      // step through these textures in the first 40 minutes after sunset
      if (scene.left.length > 0) {
        int segSize = (60 * 2 / 3) / scene.left.length;
        for (int i = 0; i < scene.left.length; i++) {
          if (fallingOffsetMins >= i * segSize && fallingOffsetMins < (i + 1) * segSize) {
            edge = scene.left[i];
          }
        }
      }
    }
    return edge;
  }

  public static class SunTimes {
    public Date sunrise;
    public Date sunset;
  }

  /**
   * Static and keeps no state; note the parameter order puts sunset before sunrise.
   * locationProvider is read only in LOCATION mode.
   */
  public static SunTimes computeSunTimes(Date today, Point position, Mode mode, LocationTracker locationProvider, int manualSunset, int manualSunrise) {
    // position.x is read as latitude and position.y as longitude.
    double lat = position.x;
    double lng = position.y;
    if (mode == Mode.LOCATION) {
      Location l = locationProvider.getLocation();
      // Without a fix, the scene position stays in use.
      if (l != null) {
        lat = l.getLatitude();
        lng = l.getLongitude();
      }
    }
    Date sunset;
    Date sunrise;
    if (mode != Mode.MANUAL) {
      // use location/origin of day/night
      sunrise = SolarCalc.sunrise(today, lng, lat);
      sunset = SolarCalc.sunset(today, lng, lat);
    } else {
      Calendar calendar = new GregorianCalendar();
      calendar.setTime(today);

      // use manual sunrise & sunset times
      int hour = manualSunrise / 100;
      int mins = manualSunrise % 100;
      calendar.set(Calendar.HOUR_OF_DAY, hour);
      calendar.set(Calendar.MINUTE, mins);
      calendar.set(Calendar.SECOND, 0);
      sunrise = calendar.getTime();

      hour = manualSunset / 100;
      mins = manualSunset % 100;
      calendar.set(Calendar.HOUR_OF_DAY, hour);
      calendar.set(Calendar.MINUTE, mins);
      calendar.set(Calendar.SECOND, 0);
      sunset = calendar.getTime();
    }
    SunTimes sunTimes = new SunTimes();
    sunTimes.sunrise = sunrise;
    sunTimes.sunset = sunset;
    return sunTimes;
  }


  /**
   * ImageUpdater schedules a new selection only when this returns true.
   */
  public boolean updateManualTimes(int sunrise, int sunset) {
    // True when either value differs.
    boolean changed = manualSunrise != sunrise || manualSunset != sunset;
    manualSunrise = sunrise;
    manualSunset = sunset;
    return changed;
  }
}
