/*
 * Application base that configures logging once at class load. In onCreate it installs the
 * analytics tracker, asks the subclass for its wallpaper tiles and makes the first tile the
 * current scene; getWallpapers returns null until onCreate has run.
 */
package de.fenvemex.wallpaper.city;

import android.app.Application;

import app.analytics.Analytics;
import app.gl.texture.Tile;
import app.logging.AndroidLogPrinter;
import app.logging.LogManager;
import app.logging.Logger;

import de.fenvemex.daynightwallpaper.WallpaperSettings;
import de.fenvemex.daynightwallpaper.analytics.FirebaseTracker;

import java.util.List;

public abstract class BaseCityApplication extends Application {

    static {
        // ANDROID LOG:
        AndroidLogPrinter logPrinter = new AndroidLogPrinter(true);
        LogManager.setHandler(logPrinter);
        logPrinter.setMinLevel(Logger.LogLevel.ASSERT);

        LogManager.getLogger(BaseCityApplication.class);
    }

    private List<Tile> wallpapers;

    protected abstract List<Tile> createWallpapers();

    public List<Tile> getWallpapers() {
        return wallpapers;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseTracker tracker = new FirebaseTracker(this);

        Analytics.setTracker(tracker);

        // init scenes;
        wallpapers = createWallpapers();

        // An empty list from createWallpapers makes get(0) throw IndexOutOfBoundsException during
        // startup.
        WallpaperSettings.setCurrentScene(wallpapers.get(0));
    }
}
