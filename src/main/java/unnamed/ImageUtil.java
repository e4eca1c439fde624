/*
 * Static helpers that decode bitmaps from a Uri, paint them onto the app background color, read
 * the Exif orientation and apply it as a rotation or mirror, and reorder four corner points to
 * match an orientation. Orientation values are Exif codes 1 to 8: readExifOrientation and
 * degreesToExifOrientation produce them, and rotateBitmap, isTransposedOrientation and
 * getOrientedCorners consume them. withBackgroundColor, replaceBitmap and rotateBitmap can recycle
 * the bitmap passed in, so callers must keep only the returned one. Most failures are logged and
 * turned into null or 0, but readExifOrientation can still throw IOException.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;

import com.brirotix.orbic.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {
    private static final String TAG = "ICUtil";

    /**
     * Gets a maximum side from defaultLimit, lowers it to the image's longest side when the item's
     * size is known, and checks that the bitmap's kind value is strictly below it. For example, a
     * limit of 2048 and a 1600x1200 image give a cap of 1600, so a kind value of 1024 returns true
     * and 1600 returns false.
     */
    public static boolean isBelowSizeLimit(RefCountedBitmap bitmap,
            MediaSource2 source, Dimensions2 defaultLimit) {
        // The cast throws ClassCastException if source is not also an ImageSizeSelector.
        int maxSize = ((ImageSizeSelector) source)
                .selectSize(defaultLimit).getMaxSide();
        ItemInfo info = source.getInfo();
        int width = info.getWidth(), height = info.getHeight();
        // Cap the size to the image's largest side when it is known
        int imgMaxSize = (Math.max(width, height) == 0) ? maxSize
                : Math.min(maxSize, Math.max(width, height));

        // When width and height are both 0 the size is unknown, so the cap stays at the limit's
        // maximum side.
        return bitmap.getKind().getValue() < imgMaxSize;
    }

    public static BitmapFactory.Options createDecodeOptions() {
        // ARGB_8888 keeps full 32-bit color with alpha. With inScaled false the decoder does not
        // resize for density, so the bitmap keeps the stored pixel size.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inPreferredConfig = Bitmap.Config.ARGB_8888;
        o.inDensity = 240;
        o.inDither = false;
        o.inScaled = false;
        return o;
    }

    public static Bitmap decodeUri(Context context, Uri uri,
            BitmapFactory.Options decodingOptions) {
        // A reused options object would otherwise keep the size from an earlier decode when this
        // one fails. On success BitmapFactory fills these fields in again.
        if (decodingOptions != null) { 
            decodingOptions.outWidth = 0;
            decodingOptions.outHeight = 0;
        }
        InputStream parseStream = null;
        try {
            parseStream = Utilities.openInputStream(context, uri);
            // decodeStream returns null for data it cannot decode. OutOfMemoryError and any other
            // Throwable are logged and also end in null, and the finally block closes the stream
            // on every path.
            return BitmapFactory.decodeStream(parseStream, null,
                    decodingOptions);
        } catch (FileNotFoundException e) {
            Logger5.logError(TAG, "decode failed for uri = " + uri, e);
        } catch (OutOfMemoryError e) {
            Logger5.logError(TAG, "oom while loading from uri = " + uri, e);
        } catch (Throwable t) {
            Logger5.logError(TAG, "Throwable e = " + uri, t);
        } finally {
            Utilities.closeQuietly(parseStream);
        }
        return null;

    }

    /**
     * Creates a blank ARGB_8888 bitmap of the same size, fills it with main_background and draws
     * the source at the origin, so transparent pixels show that color. The input is then recycled
     * and must not be used again.
     */
    public static Bitmap withBackgroundColor(Context context, Bitmap bitmap) {
        Bitmap chartBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Copying the density makes the new bitmap draw at the same scale as the source.
        chartBitmap.setDensity(bitmap.getDensity());
        Canvas c = new Canvas(chartBitmap);
        c.drawColor(context.getResources().getColor(R.color.main_background));
        c.drawBitmap(bitmap, 0, 0, new Paint());
        return replaceBitmap(bitmap, chartBitmap);
    }

    /**
     * Passing the same bitmap as both arguments would return a recycled bitmap. A null oldBitmap
     * just returns newBitmap.
     */
    public static Bitmap replaceBitmap(Bitmap oldBitmap, Bitmap newBitmap) {
        if (oldBitmap != null) {
            oldBitmap.recycle();
        }
        return newBitmap;
    }

    // Exif orientations 5..8 swap width and height
    public static boolean isTransposedOrientation(int orientation) {
        // Any other value, including 0 from a failed Exif read, returns false.
        return orientation == 6
                || orientation == 8
                || orientation == 5
                || orientation == 7;
    }

    // Maps degrees (negative values for mirrored variants) to an Exif orientation
    public static int degreesToExifOrientation(int degrees) {
        // Unknown values fall back to 1, which rotateBitmap leaves unchanged. For example, 90
        // gives 6, a 90 degree rotation in rotateBitmap, and -90 gives 5, a vertical flip followed
        // by a 90 degree rotation.
        switch (degrees) {
        case 0:
            return 1;
        case 90:
            return 6;
        case 180:
            return 3;
        case 270:
            return 8;
        case -1:
            return 2;
        case -2:
            return 4;
        case -90:
            return 5;
        case -270:
            return 7;
        default:
            return 1;
        }
    }

    /**
     * Returns 0 when there is no IFD0 directory or the metadata reader reports an error, and 1
     * when the directory has no orientation tag. An IOException from opening or reading the stream
     * propagates to the caller.
     */
    public static int readExifOrientation(Context context, Uri imageUri)
            throws IOException {

        InputStream stream = null;
        try {
            stream = context.getContentResolver().openInputStream(
                    imageUri);
            SegmentSink metadata = ImageMetadataReader.readMetadata(stream);
            ExifIfd0Directory exif = (ExifIfd0Directory) metadata
                    .getDirectory(ExifIfd0Directory.class);
            if (exif == null) { return 0; }
            int tagValue = 1;
            // 274 is the Exif orientation tag
            if (exif.containsTag(274)) {
                tagValue = exif
                        .getInt(274);
            }
            // The short cast wraps values outside the 16-bit range, so 65537 would come back as 1.
            return (short) tagValue;
        } catch (AppException | ErrorMessage e) {
            Logger5.logError(TAG, "read exif orientation: %s", e, imageUri);
        } finally {
            Utilities.closeQuietly(stream);
        }
        return 0;
    }

    /**
     * Builds a matrix for the Exif code and returns a transformed copy. Code 1 and unknown codes
     * return the input unchanged and do not recycle it.
     */
    public static Bitmap rotateBitmap(Bitmap original, int orientation) {

        if (original == null) { return null; }

        Bitmap result;
        Matrix matrix = new Matrix();

        switch (orientation) {
        case 1:
            return original;
        case 2:
            matrix.preScale(-1, 1);
            break;
        case 3:
            matrix.postRotate(180);
            break;
        case 4:
            matrix.preScale(1, -1);
            break;
        case 5:
            // preScale runs before the rotation, so code 5 first mirrors vertically and then
            // rotates 90 degrees, while code 7 mirrors and then rotates -90.
            matrix.preScale(1, -1);
            matrix.postRotate(90);
            break;
        case 6:
            matrix.postRotate(90);
            break;
        case 7:
            matrix.preScale(1, -1);
            matrix.postRotate(-90);
            break;
        case 8:
            matrix.postRotate(-90);
            break;
        default:
            return original;
        }

        try {
            // The final true turns on bilinear filtering for the rotated pixels.
            result = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
                    original.getHeight(), matrix, true);
        } catch (OutOfMemoryError ex) {
            Logger5.logWarning(TAG, "oom: rotating %dx%d bitmap",
                    original.getWidth(), original.getHeight());
            result = null;
        }

        // The original is recycled whenever it differs from the result, including on
        // OutOfMemoryError, where the caller gets null and the input is already recycled.
        if (result != original) {
            original.recycle();
        }
        return result;
    }

    /**
     * Compares the pixel size of the wrapped bitmap with defaultLimit and returns true when the
     * limit does not contain it.
     */
    public static boolean doesNotFitBounds(RefCountedBitmap result,
            Dimensions2 defaultLimit) {
        return !defaultLimit.contains(result.getBitmap().getWidth(),
                result.getBitmap().getHeight());
    }

    public static float[] getOrientedCorners(int orientation, float x1, float y1,
        float x2, float y2, float x3, float y3, float x4, float y4) {
        // Returns a new array of four x,y pairs reordered for the orientation. Codes 6, 3 and 8
        // shift the corners forward by one, two and three places, so code 6 gives corners 2,3,4,1.
        // Mirrored codes 2, 4, 5 and 7 reverse the winding, so code 2 gives 2,1,4,3. Code 1 and
        // unknown codes keep the input order.
        float[] saveCorners = new float[8];
        switch (orientation) {
            case 1:
            default:
                saveCorners[0] = x1;
                saveCorners[1] = y1;
                saveCorners[2] = x2;
                saveCorners[3] = y2;
                saveCorners[4] = x3;
                saveCorners[5] = y3;
                saveCorners[6] = x4;
                saveCorners[7] = y4;
                break;
            case 2:
                saveCorners[0] = x2;
                saveCorners[1] = y2;
                saveCorners[2] = x1;
                saveCorners[3] = y1;
                saveCorners[4] = x4;
                saveCorners[5] = y4;
                saveCorners[6] = x3;
                saveCorners[7] = y3;
                break;
            case 3:
                saveCorners[0] = x3;
                saveCorners[1] = y3;
                saveCorners[2] = x4;
                saveCorners[3] = y4;
                saveCorners[4] = x1;
                saveCorners[5] = y1;
                saveCorners[6] = x2;
                saveCorners[7] = y2;
                break;
            case 4:
                saveCorners[0] = x4;
                saveCorners[1] = y4;
                saveCorners[2] = x3;
                saveCorners[3] = y3;
                saveCorners[4] = x2;
                saveCorners[5] = y2;
                saveCorners[6] = x1;
                saveCorners[7] = y1;
                break;
            case 5:
                saveCorners[0] = x1;
                saveCorners[1] = y1;
                saveCorners[2] = x4;
                saveCorners[3] = y4;
                saveCorners[4] = x3;
                saveCorners[5] = y3;
                saveCorners[6] = x2;
                saveCorners[7] = y2;
                break;
            case 6:
                saveCorners[0] = x2;
                saveCorners[1] = y2;
                saveCorners[2] = x3;
                saveCorners[3] = y3;
                saveCorners[4] = x4;
                saveCorners[5] = y4;
                saveCorners[6] = x1;
                saveCorners[7] = y1;
                break;
            case 7:
                saveCorners[0] = x3;
                saveCorners[1] = y3;
                saveCorners[2] = x2;
                saveCorners[3] = y2;
                saveCorners[4] = x1;
                saveCorners[5] = y1;
                saveCorners[6] = x4;
                saveCorners[7] = y4;
                break;
            case 8:
                saveCorners[0] = x4;
                saveCorners[1] = y4;
                saveCorners[2] = x1;
                saveCorners[3] = y1;
                saveCorners[4] = x2;
                saveCorners[5] = y2;
                saveCorners[6] = x3;
                saveCorners[7] = y3;
                break;
        }
        return saveCorners;
    }

}
