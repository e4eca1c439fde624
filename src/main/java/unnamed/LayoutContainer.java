package unnamed;

/**
 * The root group of a layout, with its own horizontal and vertical runs that children attach to.
 */
public class LayoutContainer extends GroupNode {
    public final HorizontalLayoutRun horizontalRun = new HorizontalLayoutRun(this);
    public final VerticalLayoutRun verticalRun = new VerticalLayoutRun(this);
}
