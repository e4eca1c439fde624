package unnamed;

import android.graphics.Bitmap;

/**
 * A GPU filter that draws with a second image, such as a mask or a preview, set as a bitmap.
 */
public interface BitmapSource {

    /** The image to draw with; null clears it. */
    void setBitmap(Bitmap bitmap);
}
