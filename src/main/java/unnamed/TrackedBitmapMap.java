package unnamed;

import android.graphics.Bitmap;

import java.util.Set;
import android.util.LruCache;

/**
 * Stands in for the session replay SDK's record of the bitmaps that its pool holds, which the
 * first commit does not have: it keeps them up to a byte budget, and the least recently pooled
 * bitmap that goes over it leaves the pool.
 */
public final class TrackedBitmapMap extends LruCache<Bitmap, Bitmap> {
    /** The pool's budget: 20 MB of pixels. */
    public static final int MAX_BYTES = 20 * 1024 * 1024;

    public final BitmapPool pool;

    public TrackedBitmapMap(BitmapPool pool) {
        super(MAX_BYTES);
        this.pool = pool;
    }

    @Override
    protected int sizeOf(Bitmap key, Bitmap value) {
        return value.getByteCount();
    }

    @Override
    protected void entryRemoved(boolean evicted, Bitmap key, Bitmap oldValue, Bitmap newValue) {
        if (evicted) {
            synchronized (pool) {
                Set pooled = (Set) pool.pooledBitmaps.get(oldValue.getWidth() + "-" + oldValue.getHeight());
                if (pooled != null) {
                    pooled.remove(oldValue);
                }
            }
        }
    }
}
