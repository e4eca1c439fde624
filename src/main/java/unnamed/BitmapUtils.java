package unnamed;

import android.graphics.Bitmap;

/**
 * Softens the tiny thumbnails that ThumbnailCache keeps: they stand in, blown up, for an image that
 * is still loading, where a blur hides their blocks.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Blurs the (mutable, opaque) bitmap in place by the radius, in pixels, and returns it. */
    public static Bitmap process(Bitmap bitmap, int radius) {
        StackBlur.blurRgb(bitmap, radius);
        return bitmap;
    }
}
