package app.toollist2;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory cache of downloaded images, keyed by their URL. It holds up to an eighth of the
 * heap the VM allows, counted in kilobytes.
 */
class BitmapCache {
    private final LruCache<String, Bitmap> cache;

    BitmapCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Limit in kilobytes. For example, a 256 MB heap gives 262144 / 8 = 32768 KB.
        cache = new LruCache<String, Bitmap>(maxKb / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Must use the same unit as the limit. A bitmap under 1 KB counts as 0.
                return value.getByteCount() / 1024;
            }
        };
    }

    // Null when the URL has not been loaded yet (or was evicted).
    Bitmap getBitmap(String url) {
        // LruCache throws on a null key, so a null URL is answered here.
        if (url == null) {
            return null;
        }
        return cache.get(url);
    }

    void putBitmap(String url, Bitmap bitmap) {
        // LruCache rejects null keys and values, so these are skipped silently.
        if (url != null && bitmap != null) {
            cache.put(url, bitmap);
        }
    }
}
