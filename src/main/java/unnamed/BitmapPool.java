/*
 * Reuses ARGB_8888 bitmaps grouped by size under a "width-height" string key. getBitmap hands out
 * and removes the oldest pooled bitmap of the requested size, and creates a new one when none is
 * pooled. putBitmap returns a bitmap to its size group and also records it in bitmapMap. Both
 * methods are synchronized on the pool instance, so the two calls never interleave on one pool.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class BitmapPool {
    public static final BitmapPool INSTANCE = new BitmapPool();
    public final TrackedBitmapMap bitmapMap;
    public final LinkedHashMap pooledBitmaps;

    public BitmapPool() {
        new AtomicInteger(0);
        bitmapMap = new TrackedBitmapMap(this);
        pooledBitmaps = new LinkedHashMap();
    }

    public final synchronized Bitmap getBitmap(int width, int height) {
        String key;
        Set bitmapsByKey;
        // For 320x240 the key is "320-240", the same key putBitmap builds from a bitmap's own
        // width and height.
        key = width + "-" + height;
        bitmapsByKey = (Set) this.pooledBitmaps.get(key);
        if (bitmapsByKey == null) {
            bitmapsByKey = new LinkedHashSet();
            this.pooledBitmaps.put(key, bitmapsByKey);
        }
        // LinkedHashSet iterates in insertion order, so the oldest pooled bitmap comes first;
        // removing it keeps it from being handed out twice.
        Iterator iterator = bitmapsByKey.iterator();
        Bitmap bitmap = iterator.hasNext() ? (Bitmap) iterator.next() : null;
        Bitmap bitmap2 = bitmap;
        if (bitmap2 != null) {
            bitmapsByKey.remove(bitmap2);
        }
        if (bitmap2 == null) {
            bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return bitmap2;
    }

    public final synchronized void putBitmap(Bitmap bitmap) {
        Set bitmapsByKey;
        String key = bitmap.getWidth() + "-" + bitmap.getHeight();
        bitmapMap.put(bitmap, bitmap);
        bitmapsByKey = (Set) this.pooledBitmaps.get(key);
        if (bitmapsByKey == null) {
            bitmapsByKey = new LinkedHashSet();
            this.pooledBitmaps.put(key, bitmapsByKey);
        }
        bitmapsByKey.add(bitmap);
    }
}
