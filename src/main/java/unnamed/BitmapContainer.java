package unnamed;

import android.graphics.Bitmap;

/**
 * Cache entry holding a Bitmap under its cache key; adds nothing else.
 */
public class BitmapContainer extends CacheEntry2<Bitmap> {
    public BitmapContainer(Bitmap item, TextSource key) {
        super(item, key);
    }
}
