/*
 * Mutable pair of double coordinates with public x and y fields.
 */
package app.gl.texture;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Point
{
    public double x;
    public double y;
    public Point(double x, double y)
    {
        this.x = x;
        this.y = y;
    }
}
