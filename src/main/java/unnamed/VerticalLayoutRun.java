package unnamed;

/**
 * A widget's layout along the vertical axis.
 */
public class VerticalLayoutRun extends LayoutRun {
    public VerticalLayoutRun(LayoutWidget widget) {
        super(widget);
    }
}
