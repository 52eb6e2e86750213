package de.fenvemex.wallpaper.city;

import app.analytics.Analytics;
import app.analytics.Tracker;
import de.fenvemex.android.utils.DeviceInfo;
import de.fenvemex.daynightwallpaper.DayNightGLWallpaper;
import de.fenvemex.daynightwallpaper.WallpaperSettings;
import org.robolectric.util.ReflectionHelpers;

/**
 * The manifest's App for tests. Robolectric builds the manifest's receivers (whose trackers install
 * the fallback tracker) before Application.onCreate, and keeps statics from one test to the next,
 * which Android does neither; so the tracker slot and the singletons are emptied before App.onCreate
 * runs.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(Analytics.class, "tracker", (Tracker) null);
        ReflectionHelpers.setStaticField(WallpaperSettings.class, "instance", (WallpaperSettings) null);
        ReflectionHelpers.setStaticField(DeviceInfo.class, "instance", (DeviceInfo) null);
        ReflectionHelpers.setStaticField(DayNightGLWallpaper.class, "running", false);
        super.onCreate();
    }
}
