/*
 * Caches GPU textures keyed by texture source. Each entry pairs a low-resolution texture, uploaded
 * synchronously on first request, with a full-resolution texture handed to a background loader
 * when one exists. getTextures is the entry point: on a miss it calls loadLowRes, which inserts
 * the entry (possibly evicting the oldest one through removeEldestEntry) and then uploads the
 * bitmap; later calls return the full-resolution texture once it reports loaded. GPU out-of-memory
 * errors from the synchronous upload or from the loader's callback go through handleOutOfMemory.
 * getTextures, clearAll and handleOutOfMemory synchronize on this instance.
 */
package app.gl.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.analytics.EventTracker;
import app.analytics.ScreenTracker;
import app.gl.shader.BitmapLoadException;
import app.gl.shader.GlException;
import app.gl.shader.GlOutOfMemoryException;
import app.gl.shader.Texture;
import app.gl.view.GlView.EglHolder;
import app.logging.LogManager;
import app.logging.Logger;
import de.fenvemex.android.utils.DeviceInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds a texture cache with LRU behavior.
 */
public class TextureCache {
  private static final Logger LOG = LogManager.getLogger(TextureCache.class);
  /**
   * Receives the LOAD_LOW_RES timing of each cache miss.
   */
  private ScreenTracker mProfiler = new ScreenTracker(EventTracker.Screen.RENDERING);
  /**
   * Largest texture edge in pixels: the GL limit, possibly capped in initialize, then handed to
   * BitmapLoader.
   */
  private int mMaxTextureSize;

  private EglHolder mEglHolder;

  /**
   * Entry limit checked by removeEldestEntry after every put; handleOutOfMemory lowers it only
   * while it is above 1.
   */
  private int mMaxTexturesOnGPU;
  private BitmapLoader mBitmapLoader;
  /**
   * Built with the default insertion order, so eviction and handleOutOfMemory remove the entry
   * inserted earliest; lookups do not move an entry.
   */
  private LinkedHashMap<TextureSource, CachedTexture> cache;
  private TextureLoader mTextureLoader;

  public TextureCache(Context context, EglHolder eglHolder, int maxTexturesOnGpu) {
    mEglHolder = eglHolder;
    mMaxTexturesOnGPU = maxTexturesOnGpu;
    initialize(context);
  }

  /**
   * Keys the entry by edge.start, builds fullRes from edge.start and lowRes from edge.end, uploads
   * the low-res bitmap now and queues the full-res one. The entry is stored before any loading, so
   * a failed bitmap load still leaves it cached with an unloaded low-res texture.
   */
  private CachedTexture loadLowRes(Edge edge) {
    long start = System.currentTimeMillis();
    CachedTexture cached = new CachedTexture();
    cached.fullRes = new Texture(edge.start);
    cached.lowRes = new Texture(edge.end);
    cache.put(edge.start, cached);

    Bitmap lowres = null;
    try {
      lowres = mBitmapLoader.loadWithRetry(cached.lowRes.getSource(), false);
      cached.lowRes.upload(lowres);
    } catch (BitmapLoadException e) {
      LOG.error("Unable to load low res texture!");
    } catch (GlException e) {
      // Out of GPU memory: free memory via handleOutOfMemory, then retry the same bitmap once; a
      // second failure, or any other GL error, becomes a RuntimeException.
      if (e instanceof GlOutOfMemoryException) {
        handleOutOfMemory();
        if (lowres != null) {
          try {
            LOG.debug("Retry upload lowres texture");
            cached.lowRes.upload(lowres);
          } catch (Exception e2) {
            throw new RuntimeException("Retry texture upload failed!" + e.getMessage(), e2);
          }
        }
      } else {
        throw new RuntimeException("Unable to upload low res texture!" + e.getMessage(), e);
      }
    } finally {
      // Runs after the catch blocks, so a retried upload still has the bitmap; it is recycled
      // whether or not the upload succeeded.
      if (lowres != null) {
        lowres.recycle();
      }
    }

    if (mTextureLoader != null) {
      mTextureLoader.enqueue(cached.fullRes);
    }
    // Sent even when loading failed.
    mProfiler.sendTiming("LOAD_LOW_RES", System.currentTimeMillis() - start);
    return cached;
  }

  private void initialize(Context context) {
    int max[] = new int[1];
    // A GL query, so the constructor needs a current GL context on the calling thread.
    GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, max, 0);
    LOG.debug("Max GL texture size = %d", max[0]);
    mMaxTextureSize = max[0];

    // Avoid out-of-memory in low memory devices
    DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
    LOG.debug("Heap size max:%d", (deviceInfo.memoryClass));
    // Example: GL reports 4096 and memoryClass is 48, so the limit becomes 2048; a reported 1024
    // stays 1024.
    if (deviceInfo.memoryClass < 64) {
      mMaxTextureSize = Math.min(mMaxTextureSize, 2048);
    }

    LOG.debug("Max texture size = %d", mMaxTextureSize);
    mBitmapLoader = new BitmapLoader(context, mMaxTextureSize);

    // only enable loader if src texture is provided
    if (mEglHolder != null) {
      // Loader errors route out-of-memory into handleOutOfMemory; other GL errors from the loader
      // are dropped here.
      mTextureLoader = new TextureLoader(mEglHolder, context, mBitmapLoader, new TextureLoader.ErrorListener() {

        @Override
        public void onError(GlException e) {
          if (e instanceof GlOutOfMemoryException) {
            handleOutOfMemory();
          }
        }
      });
    }

    cache = new LinkedHashMap<TextureSource, CachedTexture>() {
      @Override
      protected boolean removeEldestEntry(Map.Entry<TextureSource, CachedTexture> eldest) {
        // Called by LinkedHashMap after each put; releasing here deletes the GL textures of the
        // evicted entry. Example: limit 3, fourth put, size 4 > 3, so the oldest entry is released
        // and removed.
        boolean remove = size() > mMaxTexturesOnGPU;
        if (remove) {
          LOG.debug("remove eldest texture:%s", eldest.getValue().fullRes.getSource().toString());
          eldest.getValue().release();
        }
        return remove;
      }
    };
  }

  /**
   * Example: the first out-of-memory, with full size allowed, only disables full size and drops
   * one entry; a later one, with full size already off, also lowers the limit, e.g. from 4 to 3.
   * Lowering the limit evicts nothing by itself.
   */
  private synchronized void handleOutOfMemory() {
    if (!mBitmapLoader.isFullSizeAllowed()) {
      // full size textures are already off, so keep fewer textures on the GPU
      if (mMaxTexturesOnGPU > 1) {
        mMaxTexturesOnGPU--;
        LOG.debug("Reduced mMaxTexturesOnGPU to:%d", mMaxTexturesOnGPU);
      }
    }
    LOG.error("GPU out of memory exception detected. Disable 4K mode");
    mBitmapLoader.setFullSizeAllowed(false);

    // remove the first element, if any is left
    if (cache.isEmpty()) {
      return;
    }
    // The first key in insertion order is the oldest entry; it is released before removal so its
    // GL textures are deleted.
    TextureSource first = cache.keySet().iterator().next();
    cache.get(first).release();
    cache.remove(first);
  }

  public synchronized void clearAll() {
    LOG.debug("Clear all textures");
    for (CachedTexture tex : cache.values()) {
      tex.release();
    }
    cache.clear();

    if (mTextureLoader != null) {
      mTextureLoader.stop();
    }
  }

  /**
   * Not synchronized; handleOutOfMemory turns this off again after an out-of-memory error.
   */
  public void setHighResEnabled(boolean enable) {
    mBitmapLoader.setFullSizeAllowed(enable);
  }

  /**
   * Returns one texture per edge, in argument order; no edges give an empty array. Misses load
   * synchronously while holding the lock. Since entries are keyed by edge.start, two edges with
   * the same start share one entry, whose low-res texture comes from the first edge's end.
   */
  public synchronized Texture[] getTextures(Edge... edges) {
    Texture[] textures = new Texture[edges.length];
    int i = 0;
    for (Edge edge : edges) {
      CachedTexture cachedTex = cache.get(edge.start);
      if (cachedTex == null) {
        // cache miss
        LOG.debug("glTexRes empty");
        cachedTex = loadLowRes(edge);
      }
      textures[i++] = cachedTex.getBestTexture();
    }

    return textures;
  }

  class CachedTexture {
    public Texture lowRes;
    public Texture fullRes;


    /**
     * Until the loader has uploaded the full-res texture, or when no loader exists, the low-res
     * one is returned, even if its own load failed.
     */
    public Texture getBestTexture() {
      if (fullRes.isLoaded()) {
        return fullRes;
      }
      return lowRes;
    }

    public void release() {
      // release textures; a full-res one still queued is not loaded any more
      if (mTextureLoader != null) {
        mTextureLoader.remove(fullRes);
      }
      if (fullRes.isLoaded()) {
        fullRes.delete();
        LOG.debug("glDelete fullSize texture.");
      }
      if (lowRes.isLoaded()) {
        lowRes.delete();
        LOG.debug("glDelete low res texture.");
      }
    }
  }
}
