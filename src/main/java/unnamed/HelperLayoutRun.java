package unnamed;

/**
 * The run of a helper (a barrier or guideline) that only passes positions on; walks stop at it.
 */
public class HelperLayoutRun extends LayoutRun {
    public HelperLayoutRun(LayoutWidget widget) {
        super(widget);
    }
}
