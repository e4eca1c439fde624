package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;

/**
 * Decodes the tiles of an image in the app's own process with the platform's BitmapRegionDecoder.
 */
public class DefaultRegionDecoder implements RegionDecoder {
    public BitmapRegionDecoder decoder;

    @Override
    public synchronized Point init(Context context, Uri uri) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            decoder = BitmapRegionDecoder.newInstance(in, false);
        }
        return new Point(decoder.getWidth(), decoder.getHeight());
    }

    /**
     * The EXIF orientation code; an image without one, or that can't be read, counts as normal.
     */
    @Override
    public int getOrientation(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    @Override
    public synchronized Bitmap decodeRegion(Rect sourceRect, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return decoder.decodeRegion(sourceRect, options);
    }

    @Override
    public synchronized boolean isReady() {
        return decoder != null && !decoder.isRecycled();
    }

    @Override
    public synchronized void recycle() {
        if (decoder != null) {
            decoder.recycle();
            decoder = null;
        }
    }
}
