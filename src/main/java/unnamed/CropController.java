package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.brirotix.imageediting.tools.crop.CropOverlayView;
import com.brirotix.ui.components.FrameLayout;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * A ratio or saved area set before attachTo is held until attach, applied there, then cleared, so
 * it takes effect once.
 */
public class CropController implements EditingTool {

    private static final String KEY_CROP_PARAMS = "cropParams";

    public CropOverlayView cropView;
    public FrameLayout container;

    public float[] savedParams;
    public CropRatio aspectRatio;
    /** The frame that the overlay opened with, before any ratio or drag: committing it is no change. */
    public float[] openedParams;

    @Override
    public void attach(GPUImageView imageView, FrameLayout canvasContainer) {
        container = canvasContainer;

        cropView = new CropOverlayView(container.getContext());
        container.addView(cropView, new android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // resize overlay to fit exactly over image
        Rect bitmapRect = BitmapRects.computeRect(imageView.getGPUImage().getBitmapWithFilterApplied(), imageView);
        Rect overlayRect = new Rect(
                canvasContainer.getLeft(), canvasContainer.getTop(),
                canvasContainer.getRight(), canvasContainer.getBottom());
        cropView.setBitmapAndOverlayRectangles(bitmapRect, overlayRect);
        openedParams = cropView.getCroppedParams();

        // apply aspect ratio
        if (aspectRatio != null) {
            // The ratio is applied before the saved area, so the restored area is the last setting
            // applied.
            setAspectRatio(aspectRatio);
            aspectRatio = null;
        }

        // apply saved params
        if (savedParams != null) {
            // Expects at least four floats, in the layout that getCroppedParams produces.
            cropView.setCurrentArea(savedParams[0], savedParams[1], savedParams[2], savedParams[3]);
            savedParams = null;
        }
    }

    @Override
    public void unregister() {
        if (container != null) {
            // Removes every child of the container, not only the overlay. cropView stays set.
            container.removeAllViews();
        }
    }

    @Override
    public void restoreState(Bundle savedState) {
        if (savedState != null) {
            savedParams = savedState.getFloatArray(KEY_CROP_PARAMS);
        }
    }

    @Override
    public void saveState(Bundle stateOut) {
        // save overlay state if attached to some container
        if (cropView != null) {
            // Written only while an overlay exists. Without the key, restoreState leaves
            // savedParams null.
            stateOut.putFloatArray(KEY_CROP_PARAMS, cropView.getCroppedParams());
        }
    }

    public void setAspectRatio(CropRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        if (cropView != null) {
            // Before attach, the ratio is only stored, and attachTo applies it.
            cropView.setAspectRatio(aspectRatio.getAspectX(), aspectRatio.getAspectY());
            cropView.refreshCropIfNeeded();
        }
    }

    @Nullable
    @Override
    public EditingItem getItem() {
        if (cropView == null) {
            return null; // overlay not yet attached to container
        }

        float[] f = cropView.getCroppedParams();

        // The exact values 0, 0, 1, 1, or the frame that it opened with (a tenth in from each side),
        // mean no change: the overlay is removed and no filter is returned. Any other value,
        // however close, builds a filter.
        if (f[0] == 0 && f[1] == 0 && f[2] == 1 && f[3] == 1 || java.util.Arrays.equals(f, openedParams)) {
            unregister(); // no user changes
            return null;
        } else {
            return new CropFilter(f[0], f[1], f[2], f[3]);
        }
    }

}
