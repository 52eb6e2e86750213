/*
 * A GLSurfaceView that renders through a GlRenderer on demand, with an OpenGL ES 2.0 context it
 * asks to keep across pauses. Its context factory creates the context and records it, with the EGL
 * display and config, in an EglHolder. The renderer receives that holder in createSurface, and
 * TextureLoader uses such a holder to build a shared context. Lifecycle and visibility changes
 * drive startRendering and stopRendering, which notify the RenderingListener and, on start,
 * request a frame. FrameRenderer forwards GL callbacks to the GlRenderer and the created and
 * changed listeners, and pauses briefly when frames come less than 3 ms apart.
 */
package app.gl.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.Process;
import android.view.View;

import app.logging.LogManager;
import app.logging.Logger;
import app.logging.hook.LogFlushHook;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL viewer view.
 */
@SuppressLint("ViewConstructor")
public class GlView extends GLSurfaceView
{
    private static final Logger log = LogManager.getLogger(GlView.class);
    private RenderingListener renderingListener;
    private SurfaceChangedListener surfaceChangedListener;
    private SurfaceCreatedListener surfaceCreatedListener;
    GlRenderer glRenderer;
    protected FrameRenderer renderer;
    /**
     * Set by the context factory when a context is made and cleared when it is destroyed; it is
     * null before the first context.
     */
    private EglHolder eglHolder;

    public GlView(Context context, GlRenderer renderer)
    {
        super(context);

        init(renderer);
    }

    private void init(GlRenderer renderer)
    {
        log.debug("Init view");

        //GLSurfaceView specific
        this.glRenderer = renderer;
        // These setters must run before setRenderer, which GLSurfaceView enforces.
        setEGLContextFactory(new EglContextFactory(this.glRenderer));
        setEGLContextClientVersion(2);
        this.renderer = new FrameRenderer();
        setRenderer(this.renderer);
        // Frames are drawn only on requestRender, which is why startRendering asks for one.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // Asks to keep the EGL context, and with it uploaded textures, across onPause; the
        // platform may still drop it.
        setPreserveEGLContextOnPause(true);
    }

    /**
     * Logs every pending EGL error in hex until eglGetError reports success; it never throws.
     */
    private static void checkEglError(String prompt, EGL10 egl) {
        int error;
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            log.error(String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }

    public void destroy()
    {
        log.debug("onDestroy");

        // Stops first, then releases the renderer on the calling thread rather than the GL thread.
        stopRendering();

        glRenderer.release();
    }

    /**
     * LifeCycle Event - onResume()
     */
    public void startRendering()
    {
        log.debug("startRendering");

        if (renderingListener != null)
        {
            renderingListener.start();
        }

        requestRender();
    }

    /**
     * LifeCycle Event - onPause()
     */
    public void stopRendering()
    {
        log.debug("stopRendering");
        if (renderingListener != null)
        {
            renderingListener.stop();
        }
    }

    public GlRenderer getRenderer()
    {
        return (this.glRenderer);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        log.debug("onConfigurationChanged");

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause()
    {
        log.debug("onStopRendering");

        super.onPause();

        stopRendering();
    }

    @Override
    public void onResume()
    {
        log.debug("onStartRendering");

        super.onResume();

        startRendering();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        log.debug("Visibility changed:" + visibility);
        super.onVisibilityChanged(changedView, visibility);

        // changedView may be this view or an ancestor; either way the new visibility starts or
        // stops rendering. Listeners can therefore get start or stop twice in a row, for example
        // onResume followed by becoming visible.
        if (visibility == VISIBLE)
        {
            startRendering();
        }
        else
        {
            stopRendering();
        }

    }

    public void setRenderingListener(RenderingListener listener)
    {
        this.renderingListener = listener;
    }

    public interface RenderingListener
    {
        void start();

        void stop();
    }

    public void setSurfaceChangedListener(SurfaceChangedListener surfaceChangedListener)
    {
        this.surfaceChangedListener = surfaceChangedListener;
    }

    public interface SurfaceChangedListener
    {
        void onChanged(GlView parent);
    }

    public void setSurfaceCreatedListener(SurfaceCreatedListener listener)
    {
        this.surfaceCreatedListener = listener;
    }

    public interface SurfaceCreatedListener
    {
        void onCreated(GlView parent);
    }

    private class FrameRenderer implements Renderer
    {
        /**
         * drawEnd starts at 0, so the first frame's gap is huge and never triggers a sleep.
         */
        long drawStart = 0;
        long drawEnd = 0;
        long frameTime;

        @Override
        public void onDrawFrame(GL10 gl)
        {
            if (glRenderer != null)
            {
                glRenderer.drawFrame(getContext());
            }

            // Measured after drawFrame, from the end of the previous frame. Example: drawEnd 1000
            // and drawStart 1001 give frameTime 1, so the thread sleeps 2 ms.
            drawStart = System.currentTimeMillis();
            frameTime = drawStart - drawEnd;

            if (frameTime < 3)
            {
                try
                {
                    Thread.sleep(3 - frameTime);
                }
                catch (InterruptedException e)
                {
                    log.warn("onDrawFrame sleep interrupted", e);
                }
            }
            drawEnd = System.currentTimeMillis();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height)
        {
            log.debug("onSurfaceChanged");
            glRenderer.resize(width, height);

            if (surfaceChangedListener != null)
            {
                surfaceChangedListener.onChanged(GlView.this);
            }
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config)
        {
            log.debug("onSurfaceCreated");
            //set GRAPHIC thread priority
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            // eglHolder is already set here, because GLSurfaceView creates the context through the
            // factory before this callback.
            glRenderer.createSurface(getContext(), eglHolder);

            if (surfaceCreatedListener != null)
            {
                surfaceCreatedListener.onCreated(GlView.this);
            }

            LogFlushHook.flush();
        }
    }

    /**
     * Bundles what is needed to make a context that shares with the view's: the EGL instance,
     * display, config and the view's context. view allows posting work to the GL thread with
     * queueEvent.
     */
    public class EglHolder
    {
        public final EGL10 egl;
        public final GLSurfaceView view;
        public final EGLConfig config;
        public final EGLContext context;
        public final EGLDisplay display;

        public EglHolder(
            EGL10 egl,
            GLSurfaceView view,
            EGLContext context,
            EGLDisplay display,
            EGLConfig config)
        {
            this.egl = egl;
            this.view = view;
            this.context = context;
            this.display = display;
            this.config = config;
        }
    }

    private class EglContextFactory implements EGLContextFactory
    {
        public EglContextFactory(GlRenderer renderer)
        {
        }

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig)
        {
            log.debug("creating OpenGL ES 2.0 context");
            checkEglError("Before eglCreateContext", egl);

            // Asks for an ES 2.0 context; with EGL_NO_CONTEXT it shares with nothing.
            int[] attribList = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attribList);

            checkEglError("After eglCreateContext", egl);

            // Recorded for createSurface; each new context replaces the holder.
            eglHolder = new EglHolder(egl, GlView.this, context, display, eglConfig);

            return context;
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
        {
            log.debug("destroy OpenGL ES 2.0 context");

            egl.eglDestroyContext(display, context);

            // Cleared so no holder points at a destroyed context.
            eglHolder = null;
        }
    }
}
