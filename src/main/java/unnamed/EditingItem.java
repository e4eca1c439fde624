package unnamed;

import java.io.Serializable;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * One edit of the image being edited (a filter, a drawing, a crop...). The editor keeps the edits
 * in its undo and redo lists, saved with the activity's state, and applies them in order to the
 * GPUImage that shows the image and to the one that renders it for saving.
 */
public interface EditingItem extends Serializable {

    void applyTo(GPUImage gpuImage);
}
