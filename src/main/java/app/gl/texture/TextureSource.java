/*
 * Identifies a bitmap to decode, by Android resource id or by file, and decodes it with
 * caller-supplied BitmapFactory options. equals and hashCode use the file when one is set and the
 * resource id otherwise, so sources with equal ids match.
 */
package app.gl.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class TextureSource
{
    private final int resourceId;
    private final File file = null;

    public TextureSource(int resourceId)
    {
        this.resourceId = resourceId;
    }

    public int getResourceId()
    {
        return resourceId;
    }

    public Bitmap decode(Context context, BitmapFactory.Options options)
    {
        Bitmap result;
        // Only positive ids go to decodeResource; any other value takes the file path.
        if (resourceId > 0)
        {
            result = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        }
        else
        {
            result = BitmapFactory.decodeFile(file.toString(), options);
        }
        return result;
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override public boolean equals(Object o)
    {
        return (o instanceof TextureSource)
            && (
            file != null
                ? file.equals(((TextureSource) o).file)
                : this.resourceId == ((TextureSource) o).resourceId
        );
    }

    @Override public int hashCode()
    {
        // Uses the same key as equals, so equal sources hash alike.
        return file != null ? file.hashCode() : resourceId;
    }
}
