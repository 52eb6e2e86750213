/*
 * A tile with an id, position, label, code and edges; the constructor gathers all of its edges
 * into neighbors.
 */
package app.gl.texture;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Tile
{
    public final String id;
    public final Point position;
    public final String label;
    public final String code;

    public final Edge top;
    public final Edge bottom;
    public final Edge[] left;
    public final Edge[] right;
    public final Edge[] neighbors;

    public Tile(String id,
                Point position,
                String label,
                String code,
                Edge top,
                Edge bottom,
                Edge[] left,
                Edge[] right)
    {
        this.id = id;
        this.position = position;
        this.label = label;
        this.code = code;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        // left and right must not be null; top and bottom are stored as given, null included.
        this.neighbors = new Edge[this.left.length + 2 + this.right.length];
        // The order is right, top, left, bottom. With one left and two right edges, neighbors is
        // right[0], right[1], top, left[0], bottom.
        int i = 0;
        for (Edge e : this.right)
        {
            this.neighbors[i++] = e;
        }
        this.neighbors[i++] = this.top;
        for (Edge e : this.left)
        {
            this.neighbors[i++] = e;
        }
        this.neighbors[i++] = this.bottom;
    }
}
