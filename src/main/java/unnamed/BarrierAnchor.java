/*
 * Places a layout barrier through a dependency graph. updateDimensions links the barrier's anchor
 * node to the chosen edge of each referenced widget, skipping GONE ones unless allowed, and makes
 * both ends of the barrier's own run depend on it. applyConstraints then resolves the anchor from
 * the values of those edges, and applyToWidget copies the result to the widget's X or Y. The
 * dependencies that applyConstraints reads are the ones updateDimensions added.
 */
package unnamed;

public class BarrierAnchor extends WidgetRun {
    /** The barrier's position node, the run's start. */
    private final DependencyNode anchor = start;

    public BarrierAnchor(ConstraintWidget widget) {
        super(widget);
    }

    @Override
    public boolean supportsWrapComputation() {
        return false;
    }

    @Override
    public void applyConstraints(Dependency source) {
        Barrier barrier = (Barrier) widget;
        int targetCoordinate = barrier.getBarrierType();
        int min = -1;

        int fallbackCoordinate = 0;

        // min uses -1 as "none yet" and tracks the smallest edge; fallbackCoordinate starts at 0
        // and tracks the largest.
        for (DependencyNode node : anchor.dependencies) {
                final int value = node.value;
                if (min == -1 || value < min) {
                    min = value;
                }
                if (fallbackCoordinate < value) {
                    fallbackCoordinate = value;
                }
        }

        // barrier types: 0 = left, 1 = right, 2 = top, 3 = bottom
        if (targetCoordinate == 0 || targetCoordinate == 2) {
             // Edges 10, 40 and 25 with margin 8 resolve to 18 for left or top, and 48 for right
             // or bottom. With no edges, left or top gives margin − 1 and right or bottom gives
             // the margin.
             anchor.resolve(min + barrier.getMargin());
        } else {
             anchor.resolve(fallbackCoordinate + barrier.getMargin());
        }
    }

    private void connectAnchor(DependencyNode anyNode) {
        anchor.dependents.add(anyNode);
        anyNode.dependencies.add(anchor);
    }

    @Override
    public void updateDimensions() {
        if (!(widget instanceof Barrier)) {
            return;
        }

        // Set before any links are added, so the anchor is computed by applyConstraints.
        anchor.delegateToWidgetRun = true;
        Barrier barrier = (Barrier) widget;
        int barrierType = barrier.getBarrierType();
        boolean allowsGoneWidget = barrier.allowsGoneWidgets();
        // visibility 8 is GONE
        switch (barrierType) {
            case 0:
                anchor.type = DependencyNode.Edge.LEFT;
                // Inside the loops, the local widget is a referenced widget; this.widget is the
                // barrier itself.
                for (int i = 0; i < barrier.referencedCount; i++) {
                    ConstraintWidget widget = barrier.referencedWidgets[i];
                    if (allowsGoneWidget || widget.getVisibility() != 8) {
                        DependencyNode target = widget.horizontalRun.start;
                        target.dependents.add(anchor);
                        anchor.dependencies.add(target);
                    }
                }
                // Both ends of the barrier's own run hang off the same anchor, so they resolve to
                // one coordinate.
                connectAnchor(this.widget.horizontalRun.start);
                connectAnchor(this.widget.horizontalRun.end);
                break;
            case 1:
                anchor.type = DependencyNode.Edge.RIGHT;
                for (int i = 0; i < barrier.referencedCount; i++) {
                    ConstraintWidget widget = barrier.referencedWidgets[i];
                    if (allowsGoneWidget || widget.getVisibility() != 8) {
                        DependencyNode target = widget.horizontalRun.end;
                        target.dependents.add(anchor);
                        anchor.dependencies.add(target);
                    }
                }

                connectAnchor(this.widget.horizontalRun.start);
                connectAnchor(this.widget.horizontalRun.end);
                break;
            case 2:
                anchor.type = DependencyNode.Edge.TOP;
                for (int i = 0; i < barrier.referencedCount; i++) {
                    ConstraintWidget widget = barrier.referencedWidgets[i];
                    if (allowsGoneWidget || widget.getVisibility() != 8) {
                        DependencyNode target = widget.verticalRun.start;
                        target.dependents.add(anchor);
                        anchor.dependencies.add(target);
                    }
                }

                connectAnchor(this.widget.verticalRun.start);
                connectAnchor(this.widget.verticalRun.end);
                break;
            case 3:
                anchor.type = DependencyNode.Edge.BOTTOM;
                for (int i = 0; i < barrier.referencedCount; i++) {
                    ConstraintWidget widget = barrier.referencedWidgets[i];
                    if (allowsGoneWidget || widget.getVisibility() != 8) {
                        DependencyNode target = widget.verticalRun.end;
                        target.dependents.add(anchor);
                        anchor.dependencies.add(target);
                    }
                }
                connectAnchor(this.widget.verticalRun.start);
                connectAnchor(this.widget.verticalRun.end);
                break;
        }
    }

    @Override
    public void applyToWidget() {
        if (!(widget instanceof Barrier)) {
            return;
        }

        int barrierType = ((Barrier)widget).getBarrierType();
        // Types 0 and 1 are horizontal edges and move X; types 2 and 3 move Y.
        if (barrierType == 0 || barrierType == 1) {
            widget.setX(anchor.value);
        } else {
            widget.setY(anchor.value);
        }
    }

    @Override
    public void clear() {
        // Drops the run group and resets the anchor, so the next pass resolves it again.
        runGroup = null;

        anchor.reset();
    }
}
