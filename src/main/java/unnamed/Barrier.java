package unnamed;

/**
 * A layout-solver widget that sits on one side of the widgets it references: type 0 left, 1 right,
 * 2 top, 3 bottom, offset by its margin.
 */
public class Barrier extends ConstraintWidget {
    public int barrierType = 0;
    public int margin = 0;
    public boolean allowsGoneWidget = true;
    public ConstraintWidget[] referencedWidgets = new ConstraintWidget[4];
    public int referencedCount = 0;

    public int getBarrierType() {
        return this.barrierType;
    }

    public int getMargin() {
        return this.margin;
    }

    public boolean allowsGoneWidgets() {
        return this.allowsGoneWidget;
    }
}
