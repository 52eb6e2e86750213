/*
 * Decodes a TextureSource into an ARGB_8888 Bitmap no larger than the current size limit, using a
 * bounds-only pass to choose a power-of-two sample size. loadWithRetry repeats the decode after
 * out-of-memory errors or failed decodes, halving the limit each time. The lowered limit is kept
 * in the field, so later loads start from it. setFullSizeAllowed(false) also caps the limit at
 * 2048.
 */
package app.gl.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.analytics.EventTracker;
import app.analytics.ScreenTracker;
import app.gl.shader.BitmapLoadException;
import app.logging.LogManager;
import app.logging.Logger;
import de.fenvemex.android.utils.DeviceInfo;

public class BitmapLoader
{
    private static final Logger log = LogManager.getLogger(BitmapLoader.class);
    private Context context;
    private int maxTextureSize;
    private ScreenTracker stats = new ScreenTracker(EventTracker.Screen.RENDERING);
    private boolean fullSizeAllowed = true;

    public BitmapLoader(Context context, int maxTextureSize)
    {
        this.context = context;
        this.maxTextureSize = maxTextureSize;
    }

    private int computeMaxSize()
    {
        // Example: maxTextureSize 4096 gives 4096 when full size is allowed and 2048 when not;
        // 1024 gives 1024 either way.
        return fullSizeAllowed ? maxTextureSize : Math.min(maxTextureSize, 2048);
    }

    private Bitmap loadBitmap(TextureSource source, boolean preferQualityOverSpeed) throws BitmapLoadException
    {
        //Load only dimension
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The returned value is ignored, since with inJustDecodeBounds only outWidth and outHeight
        // are filled.
        source.decode(context, options);

        log.debug("Loading Texture: %s", source.toString());

        int width = options.outWidth;
        int height = options.outHeight;
        log.debug("Width:%d height:%d", width, options.outHeight);

        //Load with dimensions
        options = new BitmapFactory.Options();
        // inScaled false stops density scaling of resource bitmaps, so the sizes checked above are
        // the decoded sizes.
        options.inScaled = false;
        options.inPreferQualityOverSpeed = preferQualityOverSpeed;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        int maxSize = computeMaxSize();

        // The longer side is compared against the limit.
        if (Math.max(width, height) > maxSize)
        {
            log.debug("Texture size smaller than image size!");
            // Smallest power of two that fits, as the decoder rounds down to one: e.g. width 3000
            // with limit 2048 gives inSampleSize 2, and 4097 gives 4.
            int sampleSize = 1;
            while (Math.max(width, height) > maxSize * sampleSize)
                sampleSize *= 2;
            options.inSampleSize = sampleSize;
        }
        // Logs 0 when no scaling was chosen, which is the field's default and which the decoder
        // treats as 1.
        log.debug("Set inSampleSize to:%d", options.inSampleSize);

        Bitmap result = source.decode(context, options);
        if (result == null)
        {
            throw new BitmapLoadException("Unable to load texture!");
        }
        log.debug("Loaded bitmap width:%d", result.getWidth());
        return result;
    }

    public Bitmap loadWithRetry(TextureSource source, boolean preferQualityOverSpeed)
        throws BitmapLoadException
    {
        while (true)
        {
            try
            {
                return loadBitmap(source, preferQualityOverSpeed);
            }
            catch (OutOfMemoryError | BitmapLoadException e)
            {
                // At the 64 floor nothing is left to try, so the error is reported and rethrown to
                // the caller.
                if (64 == this.maxTextureSize)
                {
                    DeviceInfo info = DeviceInfo.getInstance(context);
                    log.warn("tryToLoadBitmap: %s max Heap: %d", e.getMessage(), info.memoryClass);
                    stats.sendEvent(EventTracker.EventAction.ERROR, "UNABLE_LOADING_HIGH_RES");
                    throw e;
                }
                // Restart the loop with half max size
                this.maxTextureSize = Math.max(64, this.maxTextureSize / 2);
                // The collection request and short pause give freed memory a chance to be
                // reclaimed before the next attempt.
                System.gc();
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e1)
                {
                    // do nothing
                }
                log.debug("Max texture size decreased to = " + maxTextureSize, e);
            }
        }
    }

    public void setFullSizeAllowed(boolean allowed)
    {
        this.fullSizeAllowed = allowed;
    }

    public boolean isFullSizeAllowed() {return fullSizeAllowed;}
}
