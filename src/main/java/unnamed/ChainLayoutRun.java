package unnamed;

/**
 * The run of a chain of widgets along one axis: orientation 0 is horizontal, 1 vertical.
 */
public class ChainLayoutRun extends LayoutRun {
    public final int orientation;

    public ChainLayoutRun(LayoutWidget widget, int orientation) {
        super(widget);
        this.orientation = orientation;
    }
}
