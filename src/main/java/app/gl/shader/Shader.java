/*
 * Wraps one GL shader object. The constructor creates it on the current GL context, setSource
 * hands over the code, and compile builds it and checks the result. The id is then attached to a
 * ShaderProgram.
 */
package app.gl.shader;

import android.opengl.GLES20;

@SuppressWarnings("WeakerAccess")
public class Shader
{
    public enum ShaderType
    {
        GL_VERTEX_SHADER(GLES20.GL_VERTEX_SHADER),
        GL_FRAGMENT_SHADER(GLES20.GL_FRAGMENT_SHADER);

        private int glType;

        ShaderType(int glType)
        {
            this.glType = glType;
        }
    }

    private int shaderId;

    public Shader(ShaderType type)
    {
        shaderId = GLES20.glCreateShader(type.glType);
    }

    public int getShaderId() { return shaderId; }

    public void setSource(String code)
    {
        GLES20.glShaderSource(shaderId, code);
    }

    public void compile()
    {
        GLES20.glCompileShader(shaderId);

        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        // The status is GL_TRUE (1) only on success; otherwise the driver's info log goes into the
        // exception.
        if (compileStatus[0] == 1)
            return;
        throw new RuntimeException("Unable to compile shader: " + GLES20.glGetShaderInfoLog(shaderId));
    }
}
