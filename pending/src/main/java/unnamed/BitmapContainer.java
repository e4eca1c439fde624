package unnamed;

import android.graphics.Bitmap;

/**
 * Cache entry holding a Bitmap under a CacheKey2; adds nothing else.
 */
public class BitmapContainer extends CacheEntry2<Bitmap> {
    public BitmapContainer(Bitmap item, CacheKey2 key) {
        super(item, key);
    }
}
