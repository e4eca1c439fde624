package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Blurs bitmaps for the soft backgrounds behind artwork, avatars and dialogs. The blur is a box
 * blur run three times over rows and columns, which comes close to a gaussian.
 */
public final class BitmapConverter {
    /** The radius, in pixels, that convert and toDrawable blur with. */
    public static final int DEFAULT_RADIUS = 8;
    /** The edge, in pixels, that toDrawable shrinks a bitmap to before blurring it. */
    public static final int BACKGROUND_SIZE = 90;

    private BitmapConverter() {
    }

    /** A blurred copy of the bitmap. */
    public static Bitmap convert(Bitmap source) {
        return convert(source, false);
    }

    /**
     * Blurs the bitmap with the default radius. With inPlace set and a mutable bitmap, the bitmap
     * itself is blurred and returned; otherwise a blurred copy is.
     */
    public static Bitmap convert(Bitmap source, boolean inPlace) {
        Bitmap target = inPlace && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        blurInPlace(target, DEFAULT_RADIUS);
        return target;
    }

    /** A blurred background from the bitmap, shrunk first so the blur is soft and cheap. */
    public static ScaledBitmapDrawable toDrawable(Bitmap source) {
        Bitmap small = Bitmap.createScaledBitmap(source, BACKGROUND_SIZE, BACKGROUND_SIZE, true);
        return new ScaledBitmapDrawable(convert(small, true), ScaledBitmapDrawable.ScaleMode.AspectFill);
    }

    /**
     * Draws the source scaled into target over the background colour, blurs target with the
     * radius, then lays the overlay colour over it.
     */
    public static void blur(Bitmap target, Bitmap source, int radius, int backgroundColor, int overlayColor) {
        Canvas canvas = new Canvas(target);
        canvas.drawColor(backgroundColor);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, null, new Rect(0, 0, target.getWidth(), target.getHeight()), paint);
        blurInPlace(target, radius);
        canvas.drawColor(overlayColor);
    }

    public static void blurInPlace(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (radius < 1 || w == 0 || h == 0) {
            return;
        }
        int[] pixels = new int[w * h];
        int[] buffer = new int[Math.max(w, h)];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            for (int y = 0; y < h; y++) {
                boxBlur(pixels, y * w, 1, w, radius, buffer);
            }
            for (int x = 0; x < w; x++) {
                boxBlur(pixels, x, w, h, radius, buffer);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Averages each pixel of one row or column with its neighbours within the radius. */
    private static void boxBlur(int[] pixels, int start, int step, int count, int radius, int[] out) {
        long a = 0, r = 0, g = 0, b = 0;
        int window = 2 * radius + 1;
        for (int i = -radius; i <= radius; i++) {
            int p = pixels[start + clamp(i, count) * step];
            a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
        }
        for (int i = 0; i < count; i++) {
            out[i] = (int) ((a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window));
            int leaving = pixels[start + clamp(i - radius, count) * step];
            int entering = pixels[start + clamp(i + radius + 1, count) * step];
            a += (entering >>> 24) - (leaving >>> 24);
            r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
            g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
            b += (entering & 0xff) - (leaving & 0xff);
        }
        for (int i = 0; i < count; i++) {
            pixels[start + i * step] = out[i];
        }
    }

    private static int clamp(int index, int count) {
        return index < 0 ? 0 : (index >= count ? count - 1 : index);
    }
}
