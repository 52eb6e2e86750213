/*
 * Immutable pair of texture sources marking where an edge starts and ends.
 */
package app.gl.texture;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Edge
{
    public final TextureSource start;
    public final TextureSource end;

    public Edge(TextureSource start, TextureSource end)
    {
        this.start = start;
        this.end = end;
    }
}
