package unnamed;

/**
 * A widget's layout along the horizontal axis.
 */
public class HorizontalLayoutRun extends LayoutRun {
    public HorizontalLayoutRun(LayoutWidget widget) {
        super(widget);
    }
}
