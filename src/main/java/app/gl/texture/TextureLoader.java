/*
 * Loads textures in the background: a worker thread takes queued Textures, decodes their bitmaps
 * through BitmapLoader and uploads them. Uploads run on the worker through its own EGL context,
 * which shares objects with the view's context and is current on a 1x1 pbuffer. When that route is
 * off, uploads are posted to the view's GL thread instead. The route switches off when sharing
 * fails at startup, which also caps bitmaps at 2048, or after a non-memory GlException. stop ends
 * the worker, which then destroys its context and surface.
 */
package app.gl.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES20;

import app.analytics.EventTracker;
import app.analytics.ScreenTracker;
import app.gl.shader.BitmapLoadException;
import app.gl.shader.GlException;
import app.gl.shader.GlOutOfMemoryException;
import app.gl.shader.Texture;
import app.gl.view.GlView;
import app.logging.LogManager;
import app.logging.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLSurface;

public class TextureLoader
{
    private static final Logger log = LogManager.getLogger(TextureLoader.class);
    private final BitmapLoader loader;
    private EGLSurface pbufferSurface;
    private EGLContext sharedContext;
    private ErrorListener errorListener;

    private final BlockingQueue<Texture> queue;
    private Thread worker;
    private volatile boolean running;
    private GlView.EglHolder eglHolder;
    private ScreenTracker stats = new ScreenTracker(EventTracker.Screen.RENDERING);
    private boolean gpuUploadEnabled = true;

    TextureLoader(final GlView.EglHolder holder, Context context, BitmapLoader loader, ErrorListener errorListener)
    {
        this.eglHolder = holder;
        this.loader = loader;
        this.errorListener = errorListener;

        // Passing the view's context as the share context makes textures created here usable when
        // the view draws; the context is only made current later, on the worker.
        this.sharedContext = holder.egl.eglCreateContext(
            eglHolder.display, eglHolder.config, eglHolder.context,
            new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE}
        );

        // Holds at most 20 textures; enqueue uses offer, which drops the texture when the queue is
        // full, so it stays at low resolution.
        queue = new ArrayBlockingQueue<>(20);

        running = true;
        worker = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Runs on the worker before any item, since a context must be current on the
                    // thread that issues GL calls.
                    setupPbuffer();

                    // running is read only between items; a worker blocked in take leaves through
                    // the InterruptedException that stop causes.
                    while (running)
                    {
                        final Texture texture = queue.take();
                        log.debug("Download bitmap: %s queue:%d", texture.getSource().toString(), queue.size());

                        long startTime = System.currentTimeMillis();
                        final Bitmap bitmap;
                        try
                        {
                            bitmap = loader.loadWithRetry(texture.getSource(), true);
                        }
                        catch (BitmapLoadException e)
                        {
                            // A bitmap that fails even at the 64 limit is skipped, and the worker
                            // goes on with the next queued texture.
                            log.error("Unable to load bitmap!", e);
                            continue;
                        }
                        long duration = System.currentTimeMillis() - startTime;

                        // The timing key carries the decoded width, for example LOADING_2048.
                        stats.sendTiming("LOADING_" + bitmap.getWidth(), duration);

                        if (gpuUploadEnabled)
                        {
                            uploadToGpu(texture, bitmap);
                        }
                        else
                        {
                            // Without the worker route, the upload runs on the view's GL thread,
                            // where the view's own context is current.
                            eglHolder.view.queueEvent(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    uploadToGpu(texture, bitmap);
                                }
                            });
                        }
                    }
                }
                catch (InterruptedException e)
                {
                    log.debug("Background worker thread interrupted!");
                }

                log.debug("Background worker stopped.");

                release();
            }
        });
        worker.start();
    }

    private void uploadToGpu(Texture texture, Bitmap bitmap)
    {
        log.debug("GPU upload: %s", texture.getSource().toString());
        long startTime = System.currentTimeMillis();
        try
        {
            texture.upload(bitmap);
            long duration = System.currentTimeMillis() - startTime;
            stats.sendTiming("GPU_UPLOAD_" + bitmap.getWidth(), duration);

            // Recycled only after a successful upload; on failure the bitmap is left as is.
            bitmap.recycle();
        }
        catch (GlOutOfMemoryException oomE)
        {
            // Out of memory is reported but keeps the worker route on. This catch has to stay
            // before the GlException one, because its type is a subclass.
            log.error("gpuUpload error:" + oomE.getMessage(), oomE);

            if (errorListener != null)
            {
                errorListener.onError(oomE);
            }
        }
        catch (GlException e)
        {
            // Any other GL failure turns the worker route off, so later uploads go to the view's
            // GL thread.
            gpuUploadEnabled = false;
            if (errorListener != null)
            {
                errorListener.onError(e);
            }
            log.error("gpuUpload error:" + e.getMessage(), e);
        }
    }

    private void release()
    {
        // Skipped when no pbuffer was created.
        if (pbufferSurface != null && eglHolder != null)
        {
            eglHolder.egl.eglDestroyContext(eglHolder.display, sharedContext);
            eglHolder.egl.eglDestroySurface(eglHolder.display, pbufferSurface);
            log.debug("textureLoading surface destroyed");
        }
    }

    private void setupPbuffer()
    {
        pbufferSurface = eglHolder.egl.eglCreatePbufferSurface(
            eglHolder.display, eglHolder.config,
            new int[]{
                EGL10.EGL_WIDTH, 1,
                EGL10.EGL_HEIGHT, 1,
                EGL10.EGL_NONE}
        );

        eglHolder.egl.eglMakeCurrent(eglHolder.display, pbufferSurface, pbufferSurface, sharedContext);

        // Generating a texture name probes whether the shared context works; a zero name triggers
        // the fallback.
        int[] textureList = new int[1];
        GLES20.glGenTextures(1, textureList, 0);

        if (textureList[0] == 0)
        {
            log.warn("gl context sharing do not working! Switch to 2k mode and texture upload on gl thread");
            stats.sendEvent(EventTracker.EventAction.DETECT, "NOT_SUPPORTED_2ND_GLCONTEXT");
            gpuUploadEnabled = false;
            loader.setFullSizeAllowed(false);
        }
    }

    /**
     * Receives GlExceptions from uploads, on whichever thread ran them.
     */
    public interface ErrorListener
    {
        void onError(GlException error);
    }


    public void stop()
    {
        running = false;
        // The interrupt wakes a worker blocked in take.
        worker.interrupt();
    }

    void enqueue(Texture texture)
    {
        queue.offer(texture);
    }

    void remove(Texture texture)
    {
        // Drops a texture that is still waiting. Texture keeps Object identity equality, so only
        // that same instance matches.
        queue.remove(texture);
    }
}
