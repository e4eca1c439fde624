/*
 * Layout solver helpers: one writes fixed edge positions for stretched widgets into the
 * LinearSystem and records them on the widget, and the other tests whether a mask contains every
 * bit of a flag.
 */
package unnamed;

public class MatchConstraintHelper {

    public static boolean flags[] = new boolean[3];

    // Pins a MATCH_PARENT widget straight to the container's edges on each axis where the container is not WRAP_CONTENT.
    public static void applyMatchParent(ConstraintWidgetContainer container, LinearSystem system, ConstraintWidget widget) {
        // Both axes are reset to -1 first, and only an axis pinned below is set to 2, so a skipped
        // axis never keeps an older value.
        widget.horizontalResolution = -1;
        widget.verticalResolution = -1;
        if (container.dimensionBehaviours[0] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && widget.dimensionBehaviours[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int left = widget.left.margin;
            // Edges are inset by the margins: for a container 300 wide with margins 10 and 20,
            // left is 10 and right is 280.
            int right = container.getWidth() - widget.right.margin;
            widget.left.resolutionNode = system.createObjectVariable(widget.left);
            widget.right.resolutionNode = system.createObjectVariable(widget.right);
            system.addEquality(widget.left.resolutionNode, left);
            system.addEquality(widget.right.resolutionNode, right);
            widget.horizontalResolution = 2;
            widget.setHorizontalDimension(left, right);
        }
        if (container.dimensionBehaviours[1] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && widget.dimensionBehaviours[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int top = widget.top.margin;
            int bottom = container.getHeight() - widget.bottom.margin;
            widget.top.resolutionNode = system.createObjectVariable(widget.top);
            widget.bottom.resolutionNode = system.createObjectVariable(widget.bottom);
            system.addEquality(widget.top.resolutionNode, top);
            system.addEquality(widget.bottom.resolutionNode, bottom);
            // The baseline is also pinned, at top plus baselineDistance, when that distance is
            // positive or the visibility value is 8.
            if (widget.baselineDistance > 0 || widget.getVisibility() == 8) {
                widget.baseline.resolutionNode = system.createObjectVariable(widget.baseline);
                system.addEquality(widget.baseline.resolutionNode, top + widget.baselineDistance);
            }
            widget.verticalResolution = 2;
            widget.setVerticalDimension(top, bottom);
        }
    }

    /**
     * True only if all bits of flag are set: value 6 gives true with flag 4 and false with flag 5;
     * flag 0 always gives true.
     */
    public static final boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }
}
