/*
 * LRU cache of bitmaps keyed by string, whose maxSize counts kilobytes rather than entries.
 */
package app.login.dialog;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapCache extends LruCache<String, Bitmap> {

    final AldaTiaClient presenter;

    BitmapCache(AldaTiaClient presenter, int maxSize) {
        super(maxSize);
        this.presenter = presenter;
    }

    // 取得存取圖檔的大小
    @Override
    protected int sizeOf(String key, Bitmap value) {
        // For example, a 400x300 ARGB_8888 bitmap is 480000 bytes and counts as 468 after integer
        // division.
        return value.getByteCount() / 1024;
    }
}
