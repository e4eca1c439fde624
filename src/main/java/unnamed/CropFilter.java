package unnamed;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Crops the image to the area that the crop overlay gave (CropOverlayView.getCroppedParams: left,
 * top, width and height as fractions of the image's width and height; 0, 0, 1, 1 is the whole image). The edits before it are kept in the cropped image.
 */
public class CropFilter implements EditingItem {
    public final float left;
    public final float top;
    public final float width;
    public final float height;

    public CropFilter(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public void applyTo(GPUImage gpuImage) {
        Bitmap image = gpuImage.getBitmapWithFilterApplied();
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        int x = Math.min(Math.round(left * imageWidth), imageWidth - 1);
        int y = Math.min(Math.round(top * imageHeight), imageHeight - 1);
        int cropWidth = Math.max(1, Math.min(Math.round(width * imageWidth), imageWidth - x));
        int cropHeight = Math.max(1, Math.min(Math.round(height * imageHeight), imageHeight - y));
        gpuImage.setFilter(new GPUImageFilter());
        gpuImage.setImage(Bitmap.createBitmap(image, x, y, cropWidth, cropHeight));
    }
}
