package unnamed;

import android.os.Bundle;

import com.brirotix.ui.components.FrameLayout;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The tool of the editor screens where each tap is a finished edit (a turn, a sticker): the screen
 * sets the edit and commits it at once, so the tool shows nothing over the image and holds the
 * edit only until that commit.
 */
public class SingleEditTool implements EditingTool {
    public EditingItem item;

    public void setItem(EditingItem item) {
        this.item = item;
    }

    @Override
    public EditingItem getItem() {
        return item;
    }

    @Override
    public void restoreState(Bundle state) {
    }

    @Override
    public void saveState(Bundle state) {
    }

    @Override
    public void attach(GPUImageView imageView, FrameLayout overlay) {
    }

    @Override
    public void unregister() {
        item = null;
    }
}
