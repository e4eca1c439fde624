/*
 * Keeps a media source and a callback, and reloads through the inherited load method each time a
 * size or dimensions are applied. Until both are set, those calls are ignored.
 */
package unnamed;

public class ImageSizeController extends RequestHolder {
    public MediaSource2 source;
    public ImageRequest.Callback listener;

    public ImageSizeController() {
    }

    public void setSize(int width, int height) {
        // setSize always animates and never asks for a restore; applyDimensions passes both flags
        // through.
        this.setSizeAnimated(width, height, true);
    }

    public void setSizeAnimated(int width, int height, boolean needsAnimation) {
        if (this.source != null && this.listener != null) {
            Dimensions2 dimensions = new Dimensions2(width, height);
            this.load(this.source, dimensions, this.listener, needsAnimation, false);
        }

    }

    public void applyDimensions(Dimensions2 dimensions, boolean animated, boolean restore) {
        if (this.source != null && this.listener != null) {
            this.load(this.source, dimensions, this.listener, animated, restore);
        }

    }

    public void setListener(ImageRequest.Callback listener) {
        this.listener = listener;
    }

    public void setSource(MediaSource2 source) {
        this.source = source;
    }

}
