package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Stands in for the session replay SDK's capture-time attributes of a view node, which the first
 * commit does not have: how long the node took to capture (value, in ms), the view's background
 * drawable and the screenshotter of the view's image, kept until the node is processed.
 */
public final class NodeAttributes {
    public long value;
    public Drawable background;
    public ViewScreenshotter screenshotter;

    public NodeAttributes(long value, Drawable background, ViewScreenshotter screenshotter) {
        this.value = value;
        this.background = background;
        this.screenshotter = screenshotter;
    }

    /** Default arguments: mask bit 1 gives a time of 0; background and screenshotter start empty. */
    public NodeAttributes(Long value, int mask) {
        this((mask & 1) != 0 || value == null ? 0L : value, null, null);
    }
}
