package unnamed;

import android.os.Bundle;

import com.brirotix.ui.components.FrameLayout;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * A tool of the image editor: attached to the image view and the overlay above it while it is in
 * use, it turns what the user did into an edit. Its state goes into and comes back from the
 * fragment's saved state.
 */
public interface EditingTool {

    void restoreState(Bundle state);

    void saveState(Bundle state);

    void attach(GPUImageView imageView, FrameLayout overlay);

    /** The edit made with the tool so far, or null when there is none. */
    EditingItem getItem();

    /** Takes the tool off the image view and the overlay. */
    void unregister();
}
