package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Size;

import java.io.IOException;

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

    /**
     * The thumbnail that the system keeps for the request's local item (Android 10 and later), at
     * the request's target size or the system's 512x384 one, under the request's cache key; null
     * when it has none.
     */
    public static BitmapContainer findCached(ImageRequest request, Context context) {
        Uri uri = request.getSource().getInfo().getUri();
        if (uri == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        Dimensions2 target = request.getTargetSize();
        boolean sized = target != null && target.getWidth() > 0 && target.getHeight() > 0;
        try {
            Bitmap bitmap = context.getContentResolver().loadThumbnail(uri,
                    sized ? new Size(target.getWidth(), target.getHeight()) : new Size(512, 384), null);
            return new BitmapContainer(bitmap, request.getSource().getCacheKey());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
