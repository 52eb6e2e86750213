package app.gl.view;

/**
 * Raw resource ids of the shader sources.
 */
public final class ShaderResources
{
    /**
     * Compile-time constants, inlined into callers; changing them means recompiling every user.
     */
    public static final int fragment_shader = 2131623936;
    public static final int vertex_shader = 2131623945;
}
