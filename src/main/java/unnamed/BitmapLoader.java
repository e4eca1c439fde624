package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Turns drawable resources, bitmaps or not, into bitmaps for code that draws on a canvas.
 */
public final class BitmapLoader {
    /**
     * The bitmap of a bitmap resource, or any other drawable drawn at its intrinsic size (1x1 at
     * least). Returns null for a missing resource.
     */
    public static Bitmap load(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A copy of the resource's bitmap with every opaque pixel in the given colour.
     */
    public static Bitmap getTintedBitmap(Context context, int resId, int color) {
        Bitmap source = load(context, resId);
        if (source == null) {
            return null;
        }
        Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tinted);
        canvas.drawBitmap(source, 0, 0, null);
        canvas.drawColor(color, PorterDuff.Mode.SRC_IN);
        return tinted;
    }
}
