/*
 * Draws each wallpaper frame with one shader program and a unit quad. createSurface builds the
 * program, the quad and the texture cache, and must run before resize and drawFrame, which use
 * them. resize fixes the viewport and the scale on each axis. drawFrame asks the cache for the
 * textures of the current and next edge and passes the volatile fields to the shader as uniforms.
 * Listener calls and setters only store values, so they work before the surface exists and take
 * effect on the next frame.
 */
package app.common.daynight.render;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.shader.Shader;
import app.gl.shader.ShaderProgram;
import app.gl.shader.Texture;
import app.gl.texture.Edge;
import app.gl.texture.Quad;
import app.gl.texture.TextureCache;
import app.gl.view.GlRenderer;
import app.gl.view.GlView;
import app.gl.view.ShaderResources;
import app.solar.TextureTransitionListener;

import de.fenvemex.android.utils.ResourceReader;

import java.io.IOException;

/**
 * The wallpaper's renderer: draws the current and the next picture mixed by the fade, placed by
 * zoom, motion offset and scroll offset. Setters and listener calls come from other threads, so
 * what they set is volatile and read once per frame.
 */
public class SceneState implements GlRenderer, TextureTransitionListener
{
    /**
     * Current and next picture, plus one spare so a change of next during a fade never evicts
     * the current one.
     */
    private static final int TEXTURES_ON_GPU = 3;

    private ShaderProgram program;
    private Quad quad;
    private TextureCache cache;
    private int aPosition, uCurrent, uNext, uFade, uZoom, uOffset, uScroll, uScale;

    private volatile Edge current, next;
    private volatile float fade, zoom = 1, offsetX, offsetY, scrollOffset = .5f;
    private volatile float scaleX = 1, scaleY = 1;
    private volatile boolean fourK = true;

    /**
     * Reads the raw resource as the shader source before compiling. A failed read becomes an
     * unchecked exception naming the resource id, so createSurface stops instead of linking a
     * half-built program.
     */
    private static Shader compile(Context context, Shader.ShaderType type, int id)
    {
        Shader shader = new Shader(type);
        try
        {
            shader.setSource(ResourceReader.readRawResource(context, id));
        }
        catch (IOException e)
        {
            throw new RuntimeException("Unable to read shader " + id, e);
        }
        shader.compile();
        return shader;
    }

    @Override
    public void createSurface(Context context, GlView.EglHolder eglHolder)
    {
        program = new ShaderProgram();
        program.attachShader(compile(context, Shader.ShaderType.GL_VERTEX_SHADER, ShaderResources.vertex_shader));
        program.attachShader(compile(context, Shader.ShaderType.GL_FRAGMENT_SHADER, ShaderResources.fragment_shader));
        // Locations are looked up only after linking, because GL assigns them at link time.
        program.link();
        aPosition = program.attribLocation("aPosition");
        uCurrent = program.uniformLocation("uCurrent");
        uNext = program.uniformLocation("uNext");
        uFade = program.uniformLocation("uFade");
        uZoom = program.uniformLocation("uZoom");
        uOffset = program.uniformLocation("uOffset");
        uScroll = program.uniformLocation("uScroll");
        uScale = program.uniformLocation("uScale");
        quad = new Quad();
        cache = new TextureCache(context, eglHolder, TEXTURES_ON_GPU);
        // Applies a 4K choice made through setFourKMode before the cache existed.
        cache.setHighResEnabled(fourK);
    }

    /**
     * The pictures are square: a portrait screen shows a slice of their width, a landscape one a
     * slice of their height.
     */
    @Override
    public void resize(int width, int height)
    {
        GLES20.glViewport(0, 0, width, height);
        // Worked example: 1920x1080 gives scaleX = min(1, 1.78) = 1 and scaleY = 1080/1920 =
        // 0.5625. A portrait 1080x1920 gives the reverse, so the longer side always gets 1.
        scaleX = Math.min(1f, (float) width / height);
        scaleY = Math.min(1f, (float) height / width);
    }

    @Override
    public void drawFrame(Context viewContext)
    {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Each volatile field is read once into a local, so the null check and the cache lookup
        // use the same edge even if another thread changes it meanwhile.
        Edge cur = current, nxt = next;
        // Nothing to draw until ImageUpdater has chosen the first picture.
        if (cur == null)
        {
            return;
        }
        // The first texture goes to unit 0 as uCurrent and the second to unit 1 as uNext. Each
        // sampler uniform holds its unit's number, not a texture name.
        Texture[] textures = cache.getTextures(cur, nxt);
        // The program must be in use before any glUniform call, because uniforms are set on the
        // current program.
        program.use();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        textures[0].bind();
        GLES20.glUniform1i(uCurrent, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        textures[1].bind();
        GLES20.glUniform1i(uNext, 1);
        GLES20.glUniform1f(uFade, fade);
        GLES20.glUniform1f(uZoom, zoom);
        GLES20.glUniform2f(uOffset, offsetX, offsetY);
        GLES20.glUniform1f(uScroll, scrollOffset);
        GLES20.glUniform2f(uScale, scaleX, scaleY);
        quad.enableAttrib(aPosition);
        quad.draw();
        quad.disableAttrib(aPosition);
    }

    @Override
    public void release()
    {
        // The engine can be destroyed before its surface was ever created.
        if (cache != null)
        {
            cache.clearAll();
        }
    }

    @Override
    public void onTexturesChanged(Edge current, Edge next)
    {
        this.current = current;
        this.next = next;
    }

    @Override
    public void onFadeChanged(float fade)
    {
        this.fade = fade;
    }

    /**
     * 0 shows the left edge of the picture, 1 the right edge.
     */
    public void setScrollOffset(float offset)
    {
        scrollOffset = offset;
    }

    /**
     * Motion offset, -1 to 1 on each axis, moving within the room the zoom leaves.
     */
    public void setOffset(float x, float y)
    {
        offsetX = x;
        offsetY = y;
    }

    public void setZoom(float zoom)
    {
        this.zoom = zoom;
    }

    public void setFourKMode(boolean enabled)
    {
        fourK = enabled;
        if (cache != null)
        {
            cache.setHighResEnabled(enabled);
        }
    }
}
