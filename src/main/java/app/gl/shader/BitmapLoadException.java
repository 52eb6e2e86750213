/*
 * Checked IOException raised when a texture bitmap cannot be decoded.
 */
package app.gl.shader;

import java.io.IOException;

public class BitmapLoadException extends IOException
{
    public BitmapLoadException(String msg) {super(msg);}
}
