/*
 * Wraps one GL program object made on the current context. Calls go in this order: attachShader
 * for each compiled Shader, then link, then use and the location lookups. The lookups return -1
 * for names not active in the linked program.
 */
package app.gl.shader;

import android.opengl.GLES20;

@SuppressWarnings("WeakerAccess")
public class ShaderProgram
{
    private int programId;

    public ShaderProgram()
    {
        programId = GLES20.glCreateProgram();
    }

    public int attribLocation(String name)
    {
        return GLES20.glGetAttribLocation(programId, name);
    }

    public void link()
    {
        GLES20.glLinkProgram(programId);
    }

    public void attachShader(Shader shader)
    {
        GLES20.glAttachShader(programId, shader.getShaderId());
    }

    public int uniformLocation(String name)
    {
        return GLES20.glGetUniformLocation(programId, name);
    }

    public void use()
    {
        GLES20.glUseProgram(programId);
    }
}
