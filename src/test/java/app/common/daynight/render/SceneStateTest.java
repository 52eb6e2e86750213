package app.common.daynight.render;

import static org.junit.Assert.*;

import android.content.Context;
import app.gl.texture.Tile;
import de.fenvemex.daynightwallpaper.WallpaperGlShadow;
import de.fenvemex.daynightwallpaper.WallpaperSettings;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The renderer's frame: nothing before the first picture, then both pictures mixed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperGlShadow.class)
public class SceneStateTest {

    @Test
    public void drawsCurrentAndNextMixedByTheFadeOnceThereIsAPicture() {
        WallpaperGlShadow.clear();
        Context app = RuntimeEnvironment.getApplication();
        Tile scene = WallpaperSettings.getCurrentScene();
        SceneState state = new SceneState();
        // An engine can be destroyed before its surface ever came.
        state.release();
        state.createSurface(app, null);
        state.resize(1920, 1080);
        state.drawFrame(app);
        assertEquals(0, WallpaperGlShadow.draws);

        state.onTexturesChanged(scene.top, scene.bottom);
        state.onFadeChanged(0.25f);
        state.drawFrame(app);
        assertEquals(1, WallpaperGlShadow.draws);
        List<Integer> bound = WallpaperGlShadow.bound;
        assertEquals(bound.subList(0, 2), bound.subList(2, 4));
        assertNotEquals(bound.get(0), bound.get(1));
        assertEquals(0.25f, WallpaperGlShadow.uniforms.get("uFade")[0], 0);
        assertArrayEquals(new float[]{1, 1080 / 1920f}, WallpaperGlShadow.uniforms.get("uScale"), 1e-6f);
    }
}
