/*
 * Keeps a unit square in the z=0 plane as four vertices and six indices in direct buffers. It
 * draws the square as two triangles, (0,1,2) and (0,2,3). A caller enables the vertex attribute
 * with enableAttrib before draw and disables it afterwards.
 */
package app.gl.texture;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Quad
{
    static float vertices[] = {
        0.0f,  1.0f, 0.0f,  // top left
        0.0f,  0.0f, 0.0f,  // bottom left
        1.0f,  0.0f, 0.0f,  // bottom right
        1.0f,  1.0f, 0.0f}; // top right

    private short indices[] = {0, 1, 2, 0, 2, 3};

    private ShortBuffer _indexBuffer;
    private FloatBuffer _vertextBuffer;

    public Quad()
    {
        ByteBuffer bb;

        // GL reads client-side arrays in native byte order, so the buffers are direct and use
        // nativeOrder.
        bb = ByteBuffer.allocateDirect(vertices.length * 4); // * sizeof(float)
        bb.order(ByteOrder.nativeOrder());

        _vertextBuffer = bb.asFloatBuffer();
        // put advances the position, so the next line resets it to 0 for GL to read from the
        // start.
        _vertextBuffer.put(vertices);
        ((Buffer) _vertextBuffer).position(0);

        bb = ByteBuffer.allocateDirect(indices.length * 2); // * sizeof(short)
        bb.order(ByteOrder.nativeOrder());

        _indexBuffer = bb.asShortBuffer();
        _indexBuffer.put(indices);
        ((Buffer) _indexBuffer).position(0);
    }

    public void draw()
    {
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, _indexBuffer);
    }

    public void enableAttrib(int index)
    {
        GLES20.glEnableVertexAttribArray(index);
        // Three floats per vertex, so the stride is 12 bytes.
        GLES20.glVertexAttribPointer(index, 3, GLES20.GL_FLOAT, false, 3 * 4, _vertextBuffer); // 4 = Float.SIZE / Byte.SIZE
    }

    public void disableAttrib(int index)
    {
        GLES20.glDisableVertexAttribArray(index);
    }
}
