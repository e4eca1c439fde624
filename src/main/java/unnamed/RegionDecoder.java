package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Decodes rectangles of a large image, one tile at a time, for TileImageView. init opens the
 * image and returns its size; recycle closes it.
 */
public interface RegionDecoder {
    Point init(Context context, Uri uri) throws Exception;

    /** The image's EXIF orientation. */
    int getOrientation(Context context, Uri uri);

    Bitmap decodeRegion(Rect sourceRect, int sampleSize);

    boolean isReady();

    void recycle();
}
