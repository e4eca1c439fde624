package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Decodes images no larger than they are needed.
 */
public final class ResizeUtils {
    private ResizeUtils() {
    }

    /**
     * Decodes the image file at the uri's path, subsampled by the largest power of two that keeps
     * it at least as large as the target on both sides. Null when the file is missing or no image.
     */
    public static Bitmap decodeScaled(Uri uri, TargetSize target) {
        String path = uri.getPath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (bounds.outWidth / (sampleSize * 2) >= target.width
                && bounds.outHeight / (sampleSize * 2) >= target.height) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The item's known pixel size as photo metadata, or null when the item has none. */
    public static ImageSize getImageSize(ItemInfo info) {
        if (info.getWidth() <= 0 || info.getHeight() <= 0) {
            return null;
        }
        return new ImageSize.Builder(1).setWidth(info.getWidth()).setHeight(info.getHeight()).setHasDimensions(true).build();
    }
}
