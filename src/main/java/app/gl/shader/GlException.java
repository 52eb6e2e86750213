/*
 * Checked error for failed OpenGL operations, refined by GlOutOfMemoryException.
 */
package app.gl.shader;

public class GlException extends Exception
{
    public GlException(String msg) {super(msg);}
}
