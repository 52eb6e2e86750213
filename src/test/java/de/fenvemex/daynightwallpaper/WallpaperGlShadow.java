/*
 * Replaces GLES20 methods for tests and keeps what the renderer asked for in static fields that
 * the tests read and clear. glGetUniformLocation hands out each name's index in names as its
 * location. glUniform1f and glUniform2f map that location back to the name and store the latest
 * value under it. Because the fields are static they outlive a test, so clear must run before each
 * one.
 */
package de.fenvemex.daynightwallpaper;

import android.opengl.GLES20;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * GLES20 as a device with 4096 pixel textures answers it, recording the shader sources, uniform
 * values, bound textures, viewport and draw calls (Robolectric's own GLES20 has no native code).
 */
@Implements(GLES20.class)
public class WallpaperGlShadow extends ShadowGLES20 {
    public static final List<String> sources = new ArrayList<>(), names = new ArrayList<>();
    public static final Map<String, float[]> uniforms = new HashMap<>();
    public static final List<Integer> bound = new ArrayList<>();
    public static int[] viewport;
    public static int draws;

    public static void clear() {
        sources.clear();
        names.clear();
        uniforms.clear();
        bound.clear();
        viewport = null;
        draws = 0;
    }

    @Implementation
    protected static void glGetIntegerv(int name, int[] values, int offset) {
        // Any other name leaves the array untouched.
        if (name == GLES20.GL_MAX_TEXTURE_SIZE) {
            values[offset] = 4096;
        }
    }

    @Implementation
    protected static void glShaderSource(int shader, String source) {
        sources.add(source);
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        names.add(name);
        // Every call adds a new entry, so asking twice for one name gives two locations, and both
        // map back to that name.
        return names.size() - 1;
    }

    @Implementation
    protected static void glUniform1f(int location, float value) {
        // A later value for the same name replaces the earlier one, so uniforms holds the value
        // set last.
        uniforms.put(names.get(location), new float[]{value});
    }

    @Implementation
    protected static void glUniform2f(int location, float x, float y) {
        uniforms.put(names.get(location), new float[]{x, y});
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        bound.add(texture);
    }

    @Implementation
    protected static void glViewport(int x, int y, int width, int height) {
        // Only the width and height are kept; x and y are dropped.
        viewport = new int[]{width, height};
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, java.nio.Buffer indices) {
        draws++;
    }
}
