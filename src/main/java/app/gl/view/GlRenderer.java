/*
 * Drawing callbacks that GlView forwards: surface creation, resizing, frames and release.
 */
package app.gl.view;

import android.content.Context;

public interface GlRenderer
{
    void drawFrame(Context viewContext);

    void resize(int width, int height);

    void createSurface(Context context, GlView.EglHolder eglHolder);

    void release();
}
