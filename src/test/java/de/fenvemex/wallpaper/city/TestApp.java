/*
 * A lifecycle callback keeps the list of resumed activities that onTerminate walks. It is
 * registered before super.onCreate, so even activities started during it are caught. The static
 * resets come first so App.onCreate sees a fresh process.
 */
package de.fenvemex.wallpaper.city;

import android.app.Activity;
import android.os.Bundle;
import app.analytics.Analytics;
import app.analytics.Tracker;
import de.fenvemex.android.utils.DeviceInfo;
import de.fenvemex.daynightwallpaper.DayNightGLWallpaper;
import de.fenvemex.daynightwallpaper.WallpaperSettings;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/**
 * The manifest's App for tests. Robolectric builds the manifest's receivers (whose trackers install
 * the fallback tracker) before Application.onCreate, and keeps statics from one test to the next,
 * which Android does neither; so the tracker slot and the singletons are emptied before App.onCreate
 * runs. Activities a test leaves resumed are paused when it ends, which stops their threads (the scene
 * list's picture timer) from posting into later tests.
 */
public class TestApp extends App {

    /**
     * Added on each resume and removed on each pause, so it holds the activities that are resumed
     * right now.
     */
    private final List<Activity> resumed = new ArrayList<>();

    @Override
    public void onCreate() {
        // Receivers built before onCreate have already filled this slot; once it is emptied,
        // App.onCreate can install its own tracker, which AppStartTest expects to be a
        // FirebaseTracker.
        ReflectionHelpers.setStaticField(Analytics.class, "tracker", (Tracker) null);
        ReflectionHelpers.setStaticField(WallpaperSettings.class, "instance", (WallpaperSettings) null);
        ReflectionHelpers.setStaticField(DeviceInfo.class, "instance", (DeviceInfo) null);
        // A wallpaper service left by an earlier test would otherwise still count as running.
        ReflectionHelpers.setStaticField(DayNightGLWallpaper.class, "running", false);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumed.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumed.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        super.onCreate();
    }

    /** Robolectric calls this when a test ends. */
    @Override
    public void onTerminate() {
        // Walks a copy because each pause calls onActivityPaused, which removes from resumed, and
        // removing from the list being iterated would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(resumed)) {
            ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        }
        // Activities are paused before App's own teardown runs.
        super.onTerminate();
    }
}
