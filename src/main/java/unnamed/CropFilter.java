package unnamed;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Crops the image to the area that the crop overlay gave, as fractions of its width and height
 * (0, 0, 1, 1 is the whole image). The edits before it are kept in the cropped image.
 */
public class CropFilter implements EditingItem {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public CropFilter(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void applyTo(GPUImage gpuImage) {
        Bitmap image = gpuImage.getBitmapWithFilterApplied();
        int width = image.getWidth();
        int height = image.getHeight();
        int x = Math.min(Math.round(left * width), width - 1);
        int y = Math.min(Math.round(top * height), height - 1);
        int cropWidth = Math.max(1, Math.min(Math.round(right * width), width) - x);
        int cropHeight = Math.max(1, Math.min(Math.round(bottom * height), height) - y);
        gpuImage.setFilter(new GPUImageFilter());
        gpuImage.setImage(Bitmap.createBitmap(image, x, y, cropWidth, cropHeight));
    }
}
