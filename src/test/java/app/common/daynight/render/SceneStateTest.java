/*
 * Robolectric tests run with a GL shadow that records draws, bound texture names and uniforms. The
 * first test runs the renderer's lifecycle by hand: no quad is drawn before any picture is set,
 * and a later frame uploads the expected values. The second checks down-sampling in BitmapLoader.
 * The third drives a real GlView holder with an EGL that always succeeds, and checks that
 * full-size pictures still load after a broken source and a burst of changes.
 */
package app.common.daynight.render;

import static org.junit.Assert.*;

import static de.fenvemex.daynightwallpaper.DayNightGLWallpaperTest.await;

import android.content.Context;
import app.gl.texture.BitmapLoader;
import app.gl.texture.Edge;
import app.gl.texture.TextureCache;
import app.gl.texture.TextureSource;
import app.gl.texture.Tile;
import app.gl.view.GlView;
import de.fenvemex.daynightwallpaper.RawResourceIds;
import de.fenvemex.daynightwallpaper.WallpaperGlShadow;
import de.fenvemex.daynightwallpaper.WallpaperSettings;
import java.util.List;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

/** The renderer's frame: nothing before the first picture, then both pictures mixed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperGlShadow.class)
public class SceneStateTest {

    @Test
    public void drawsCurrentAndNextMixedByTheFadeOnceThereIsAPicture() {
        // The shadow's counters are static, so each test resets them first.
        WallpaperGlShadow.clear();
        Context app = RuntimeEnvironment.getApplication();
        Tile scene = WallpaperSettings.getCurrentScene();
        SceneState state = new SceneState();
        // An engine can be destroyed before its surface ever came.
        state.release();
        state.createSurface(app, null);
        // A landscape size, so resize makes uScale {1, 0.5625}, which is checked at the end.
        state.resize(1920, 1080);
        state.drawFrame(app);
        assertEquals(0, WallpaperGlShadow.draws);

        // top and bottom are different edges, so two distinct textures must be bound.
        state.onTexturesChanged(scene.top, scene.bottom);
        state.onFadeChanged(0.25f);
        state.drawFrame(app);
        assertEquals(1, WallpaperGlShadow.draws);
        List<Integer> bound = WallpaperGlShadow.bound;
        // The first two bound names repeat as the next two in the same order, and current differs
        // from next.
        assertEquals(bound.subList(0, 2), bound.subList(2, 4));
        assertNotEquals(bound.get(0), bound.get(1));
        assertEquals(0.25f, WallpaperGlShadow.uniforms.get("uFade")[0], 0);
        // Trace: scaleX = min(1, 1920/1080) = 1 and scaleY = min(1, 1080/1920) = 0.5625.
        assertArrayEquals(new float[]{1, 1080 / 1920f}, WallpaperGlShadow.uniforms.get("uScale"), 1e-6f);
    }

    @Test
    public void aPictureLargerThanTheGpuAllowsIsSampledDownToFit() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The 32 pixel day picture against a 20 pixel limit: between once and twice the limit.
        TextureSource day = WallpaperSettings.getCurrentScene().top.start;
        // Halving 32 once gives 16, which is within the limit of 20, so the loaded width is 16.
        assertEquals(16, new BitmapLoader(app, 20).loadWithRetry(day, true).getWidth());
    }

    /** EGL of a device that does all that is asked, so the loader's shared context works. */
    static class WillingEgl implements EGL10 {
        public boolean eglChooseConfig(EGLDisplay d, int[] a, EGLConfig[] c, int s, int[] n) { return true; }
        public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return true; }
        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
        public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
        public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
        public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
        public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
        public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int a, int[] v) { return true; }
        public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int s, int[] n) { return true; }
        public EGLContext eglGetCurrentContext() { return null; }
        public EGLDisplay eglGetCurrentDisplay() { return null; }
        public EGLSurface eglGetCurrentSurface(int r) { return null; }
        public EGLDisplay eglGetDisplay(Object n) { return null; }
        public int eglGetError() { return EGL_SUCCESS; }
        public boolean eglInitialize(EGLDisplay d, int[] v) { return true; }
        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { return true; }
        public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return true; }
        public String eglQueryString(EGLDisplay d, int n) { return ""; }
        public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return true; }
        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
        public boolean eglTerminate(EGLDisplay d) { return true; }
        public boolean eglReleaseThread() { return true; }
        public boolean eglWaitGL() { return true; }
        public boolean eglWaitNative(int e, Object b) { return true; }
    }

    @Test
    public void fullSizePicturesStillComeAfterOneCannotBeReadAndWhilePicturesChangeFast() throws Exception {
        WallpaperGlShadow.clear();
        Context app = RuntimeEnvironment.getApplication();
        Tile scene = WallpaperSettings.getCurrentScene();
        SceneState state = new SceneState();
        // Full-size pictures load in the background.
        GlView view = new GlView(app, state);
        // view.new builds EglHolder as an inner class of this GlView, backed by the EGL that
        // always succeeds.
        state.createSurface(app, view.new EglHolder(new WillingEgl(), view, null, null, null));
        // A portrait size, so uScale becomes {0.5625, 1}.
        state.resize(1080, 1920);
        try {
            // The policy text is no picture: the loader tries it at ever smaller sizes meanwhile.
            ShadowBitmapFactory.setAllowInvalidImageData(false);
            Edge broken = new Edge(new TextureSource(RawResourceIds.privacy), scene.top.end);
            state.onTexturesChanged(broken, broken);
            state.drawFrame(app);
            // More changes than the loader's queue holds, each new to the cache of three.
            for (int i = 0; i < 30; i++) {
                // Taking i modulo the neighbor count cycles through the scene's edges, so
                // consecutive frames ask for different textures.
                Edge picture = scene.neighbors[i % scene.neighbors.length];
                state.onTexturesChanged(picture, picture);
                state.drawFrame(app);
            }
            state.onTexturesChanged(scene.top, scene.bottom);
            state.drawFrame(app);
            // The private cache field is read by reflection so the test can query the cache
            // directly.
            TextureCache cache = ReflectionHelpers.getField(state, "cache");
            // The full-size picture is the one whose source is the edge's start.
            await(() -> cache.getTextures(scene.top)[0].getSource() == scene.top.start);
        } finally {
            // release runs even when await fails, so the cache is cleared for later tests.
            state.release();
        }
    }
}
