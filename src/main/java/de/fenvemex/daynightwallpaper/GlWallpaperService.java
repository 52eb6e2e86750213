/*
 * Supplies a wallpaper engine that renders through a GL view drawing on the engine's own surface,
 * and passes engine events on to optional listeners. onCreate builds the view, and the system's
 * later callbacks forward offset, surface-size and touch events to a RenderListener. When the
 * view's surface is created, it reaches the SurfaceReadyListener. Visibility changes resume or
 * pause the view and time how long it stayed visible, for the UsageListener. onCreate has to run
 * before any visibility change or onDestroy, since both use the view it creates.
 */
package de.fenvemex.daynightwallpaper;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.gl.view.GlRenderer;
import app.gl.view.GlView;
import app.analytics.Analytics;
import app.logging.LogManager;
import app.logging.Logger;

public abstract class GlWallpaperService extends WallpaperService {

    private static final Logger wallpaperLog = LogManager.getLogger(GlWallpaperService.class);
    private static final Logger engineLog = LogManager.getLogger(GlWallpaperEngine.class);

    /**
     * Receives whole seconds of one visible period, and whether the engine was a preview when it
     * was hidden.
     */
    public interface UsageListener {
        public abstract void onUsage(long duration, boolean preview);
    }

    public interface RenderListener {
        public abstract void onOffsetChanged(float xOffset, float yOffset, float xOffsetStep,
                                             float yOffsetStep, int xPixelOffset, int yPixelOffset);

        public abstract void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

        public abstract void onTouch(MotionEvent event);
    }

    public interface SurfaceReadyListener {
        public abstract void onSurfaceReady(GlView view);
    }

    public class GlWallpaperEngine extends Engine {

        private long lastVisibleTime;
        protected EngineSurfaceView surfaceView;
        protected GlRenderer renderer;
        private UsageListener usageListener;
        protected RenderListener renderListener;
        protected SurfaceReadyListener surfaceReadyListener;
        protected Context context;

        public GlWallpaperEngine(Context context, GlRenderer renderer) {
            this.context = context;
            this.renderer = renderer;
            engineLog.debug("GLWallpaperEngine created");
        }

        public void setRenderListener(RenderListener renderListener) {
            this.renderListener = renderListener;
        }

        /**
         * Must be set before the view reports its surface, because the callback set up in onCreate
         * calls this listener without a null check.
         */
        public void setSurfaceReadyListener(SurfaceReadyListener surfaceReadyListener) {
            this.surfaceReadyListener = surfaceReadyListener;
        }

        public void setUsageListener(UsageListener usageListener) {
            this.usageListener = usageListener;
        }


        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            engineLog.debug("Create new SurfaceView");
            engineLog.debug("Surface view:" + (surfaceView != null));

            // Every onCreate builds a fresh view from the same renderer. It replaces whatever
            // surfaceView held before.
            surfaceView = new EngineSurfaceView(context, renderer);
            surfaceView.setSurfaceCreatedListener(new GlView.SurfaceCreatedListener() {
                @Override
                public void onCreated(GlView view) {
                    surfaceReadyListener.onSurfaceReady(view);
                }
            });
        }

        @Override
        public void onDestroy() {
            engineLog.debug("onDestroy");
            super.onDestroy();
            surfaceView.destroy();
            // Clearing the start time means a later hide finds lastVisibleTime at zero and reports
            // no usage.
            lastVisibleTime = 0;
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                                     float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset,
                    yPixelOffset);

            // The listener is optional here and in the surface and touch callbacks, and each time
            // it is called only after the base engine has handled the event.
            if (renderListener != null) {
                renderListener.onOffsetChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                        xPixelOffset, yPixelOffset);
            }

        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            engineLog.debug("onSurfaceChanged tid=" + Thread.currentThread().getId());
            super.onSurfaceChanged(surfaceHolder, format, width, height);

            if (renderListener != null) {
                renderListener.onSurfaceChanged(surfaceHolder, format, width, height);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            engineLog.debug("onSurfaceDestroyed");
            super.onSurfaceDestroyed(holder);
            // Zeroing the start time keeps the next hide from reporting anything. Otherwise the
            // time spent without a surface would be counted as visible.
            lastVisibleTime = 0;
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);

            if (renderListener != null) {
                renderListener.onTouch(event);
            }
        }


        @Override
        public void onVisibilityChanged(boolean visible) {
            engineLog.debug("onVisibilityChanged:" + visible);
            Analytics.getTracker();

            if (visible) {
                // Marks the start of the period that the next hide measures.
                lastVisibleTime = System.currentTimeMillis();
                surfaceView.onResume();
            } else {
                surfaceView.onPause();
                long diff = (System.currentTimeMillis() - lastVisibleTime);
                // Visibility periods of half a second or less are not reported, nor a hide
                // without a start time
                if (lastVisibleTime != 0 && diff > 500) {
                    // Integer division drops the remainder. A period of 1700 ms reports 1, a
                    // period of 800 ms passes the 500 ms check but reports 0, and a period of 400
                    // ms reports nothing.
                    long seconds = diff / 1000;
                    if (usageListener != null) {
                        usageListener.onUsage(seconds, isPreview());
                    }
                }
            }
            super.onVisibilityChanged(visible);
        }

        /**
         * Bound through the inner-class reference to the one engine that built it in onCreate, and
         * torn down in that engine's onDestroy.
         */
        protected class EngineSurfaceView extends GlView {

            public EngineSurfaceView(Context context, GlRenderer renderer) {
                super(context, renderer);
            }

            @Override
            public void destroy() {
                super.destroy();
                wallpaperLog.debug("GLWallpaperSurfaceView onDestroy");
                super.onDetachedFromWindow();
            }

            @Override
            public SurfaceHolder getHolder() {

                // Render into the wallpaper engine's surface
                return GlWallpaperEngine.this.getSurfaceHolder();
            }
        }
    }
}
