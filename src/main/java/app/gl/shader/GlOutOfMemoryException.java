/*
 * GlException subtype thrown when the GL driver reports GL_OUT_OF_MEMORY.
 */
package app.gl.shader;

public class GlOutOfMemoryException extends GlException
{
    public GlOutOfMemoryException(String msg) {super(msg);}
}
