/*
 * Holds one 2D GL texture for a TextureSource. upload generates a texture name, sets linear
 * filtering and copies a Bitmap into it on whatever GL context is current; after that, bind and
 * delete act on that name. checkGlError turns pending GL errors into exceptions and keeps
 * out-of-memory apart so callers can react to it.
 */
package app.gl.shader;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.gl.texture.TextureSource;
import app.logging.LogManager;
import app.logging.Logger;

@SuppressWarnings("WeakerAccess")
public class Texture
{
    /**
     * Throws on the first pending error it reads, after logging it: GlOutOfMemoryException for
     * GL_OUT_OF_MEMORY and RuntimeException for any other code. It returns quietly when no error
     * is queued.
     */
    public static void checkGlError(String glOperation) throws GlOutOfMemoryException
    {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR)
        {
            log.error(glOperation + ": glError " + error);
            if (error == GLES20.GL_OUT_OF_MEMORY)
                throw new GlOutOfMemoryException("Out of memory! Unable to process: " + glOperation);
            throw new RuntimeException(glOperation + ": glError " + error);
        }
    }

    private static final Logger log = LogManager.getLogger(Texture.class);

    private boolean loaded = false;
    protected int[] textureIds;
    protected TextureSource source;

    public Texture(TextureSource source)
    {
        this.source = source;
    }

    public TextureSource getSource()
    {
        return source;
    }

    public void upload(Bitmap bitmap) throws GlException
    {
        textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);

        // A zero name means generation failed; any recorded GL error is thrown first, else a plain
        // GlException.
        if (textureIds[0] == 0)
        {
            checkGlError("glGenTextures");
            throw new GlException("Error get texture handle.");
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        log.debug("Upload texture");
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        checkGlError("GLUtils.texImage2D");
        loaded = true;
    }

    /**
     * Requires upload to have run, since textureIds is set only there.
     */
    public void bind()
    {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
    }

    public void delete()
    {
        GLES20.glDeleteTextures(1, textureIds, 0);
    }

    public boolean isLoaded() {return loaded;}
}
