package unnamed;

/**
 * The layout of one widget along one axis: its start and end anchors, and its size once resolved.
 */
public abstract class LayoutRun {
    public final LayoutWidget widget;
    public final AnchorNode start = new AnchorNode(this);
    public final AnchorNode end = new AnchorNode(this);
    public boolean resolved;
    public int dimension;

    public LayoutRun(LayoutWidget widget) {
        this.widget = widget;
    }

    /** The size the widget wraps to: its resolved size, or 0 while it is not resolved. */
    public long getWrapDimension() {
        return resolved ? dimension : 0;
    }
}
