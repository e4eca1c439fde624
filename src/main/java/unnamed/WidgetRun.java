package unnamed;

/**
 * The layout solver's run of one widget along one axis (orientation 0 horizontal, 1 vertical): its
 * start and end edge nodes and its size node, wired to the nodes of the widgets it is anchored to.
 */
public abstract class WidgetRun implements Dependency {

    public enum RunType {
        NONE, START, END, CENTER
    }

    public final ConstraintWidget widget;
    public final DimensionDependency dimension;
    public final DependencyNode start;
    public final DependencyNode end;
    public int orientation = 0;
    public boolean resolved = false;
    /** The run that handles this run's updates; cleared with the run. */
    public Dependency runGroup;
    public ConstraintWidget.DimensionBehaviour dimensionBehavior;
    /** How a MATCH_CONSTRAINT size is found (ConstraintWidget.MATCH_CONSTRAINT_*). */
    public int matchConstraintsType;
    public RunType mRunType = RunType.NONE;

    public WidgetRun(ConstraintWidget widget) {
        this.widget = widget;
        this.dimension = new DimensionDependency(this);
        this.start = new DependencyNode(this);
        this.end = new DependencyNode(this);
    }

    /** Wires this run's nodes to their targets, resolving what is already known. */
    public abstract void updateDimensions();

    /** Writes the resolved position back to the widget. */
    public abstract void applyToWidget();

    /** Drops every link of this run's nodes. */
    public abstract void clear();

    /** Whether the run's size can be computed from the content (wrap) on this axis. */
    public abstract boolean supportsWrapComputation();

    /** Marks the run and its nodes unresolved, keeping their links. */
    public void reset() {
        this.resolved = false;
        this.start.resolved = false;
        this.end.resolved = false;
        this.dimension.resolved = false;
    }

    /** A run held by its start: once start and size are known, the end follows. */
    protected void updateRunStart(Dependency source) {
        if (this.start.resolved && this.dimension.resolved) {
            this.end.resolve(this.start.value + this.dimension.value);
        }
    }

    /** A run held by its end: once end and size are known, the start follows. */
    protected void updateRunEnd(Dependency source) {
        if (this.end.resolved && this.dimension.resolved) {
            this.start.resolve(this.end.value - this.dimension.value);
        }
    }

    /**
     * A run held on both sides: the size comes from the span when it follows the constraints, and
     * the free space is split by the widget's bias.
     */
    protected void updateRunCenter(Dependency source, ConstraintAnchor startAnchor, ConstraintAnchor endAnchor, int orientation) {
        DependencyNode startTarget = getTarget(startAnchor);
        DependencyNode endTarget = getTarget(endAnchor);
        if (startTarget == null || endTarget == null || !startTarget.resolved || !endTarget.resolved) {
            return;
        }
        int startPos = startTarget.value + startAnchor.getMargin();
        int endPos = endTarget.value - endAnchor.getMargin();
        int distance = endPos - startPos;
        if (!this.dimension.resolved && this.dimensionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            resolveDimension(orientation, distance);
        }
        if (!this.dimension.resolved) {
            return;
        }
        if (this.dimension.value == distance) {
            this.start.resolve(startPos);
            this.end.resolve(endPos);
            return;
        }
        float bias = orientation == 0 ? this.widget.getHorizontalBiasPercent() : this.widget.getVerticalBiasPercent();
        if (startTarget == endTarget) {
            startPos = startTarget.value;
            endPos = endTarget.value;
            bias = 0.5f;
        }
        int available = endPos - startPos - this.dimension.value;
        this.start.resolve((int) (0.5f + startPos + available * bias));
        this.end.resolve(this.start.value + this.dimension.value);
    }

    private void resolveDimension(int orientation, int distance) {
        switch (this.matchConstraintsType) {
            case ConstraintWidget.MATCH_CONSTRAINT_SPREAD:
                this.dimension.resolve(getLimitedDimension(distance, orientation));
                break;
            case ConstraintWidget.MATCH_CONSTRAINT_WRAP:
                this.dimension.resolve(Math.min(getLimitedDimension(this.dimension.wrapValue, orientation), distance));
                break;
            case ConstraintWidget.MATCH_CONSTRAINT_PERCENT: {
                ConstraintWidget parent = this.widget.getParent();
                if (parent != null) {
                    WidgetRun run = orientation == 0 ? parent.horizontalRun : parent.verticalRun;
                    if (run.dimension.resolved) {
                        float percent = orientation == 0 ? this.widget.mMatchConstraintPercentWidth : this.widget.mMatchConstraintPercentHeight;
                        this.dimension.resolve(getLimitedDimension((int) (0.5f + run.dimension.value * percent), orientation));
                    }
                }
                break;
            }
            case ConstraintWidget.MATCH_CONSTRAINT_RATIO: {
                WidgetRun other = orientation == 0 ? this.widget.verticalRun : this.widget.horizontalRun;
                if (other.dimension.resolved) {
                    float ratio = this.widget.getDimensionRatio();
                    this.dimension.resolve(orientation == 1 ? (int) (0.5f + other.dimension.value / ratio) : (int) (0.5f + ratio * other.dimension.value));
                }
                break;
            }
            default:
                break;
        }
    }

    /** Keeps a size within the widget's match-constraint minimum and (when positive) maximum. */
    protected final int getLimitedDimension(int dimension, int orientation) {
        int min = orientation == 0 ? this.widget.mMatchConstraintMinWidth : this.widget.mMatchConstraintMinHeight;
        int max = orientation == 0 ? this.widget.mMatchConstraintMaxWidth : this.widget.mMatchConstraintMaxHeight;
        int value = Math.max(min, dimension);
        if (max > 0) {
            value = Math.min(max, value);
        }
        return value;
    }

    /** The node of the widget and side that an anchor is connected to, or null. */
    protected final DependencyNode getTarget(ConstraintAnchor anchor) {
        if (anchor.target == null) {
            return null;
        }
        ConstraintWidget targetWidget = anchor.target.owner;
        switch (anchor.target.type) {
            case LEFT:
                return targetWidget.horizontalRun.start;
            case RIGHT:
                return targetWidget.horizontalRun.end;
            case TOP:
                return targetWidget.verticalRun.start;
            case BOTTOM:
                return targetWidget.verticalRun.end;
            case BASELINE:
                return targetWidget.verticalRun.baselineNode;
            default:
                return null;
        }
    }

    /** node = target + margin once target resolves. */
    protected final void connect(DependencyNode node, DependencyNode target, int margin) {
        node.dependencies.add(target);
        node.margin = margin;
        target.dependents.add(node);
    }

    /** node = target + marginFactor * the size node, once both resolve. */
    protected final void addTarget(DependencyNode node, DependencyNode target, int marginFactor, DimensionDependency dimension) {
        node.dependencies.add(target);
        node.dependencies.add(this.dimension);
        node.marginFactor = marginFactor;
        node.marginDependency = dimension;
        target.dependents.add(node);
        dimension.dependents.add(node);
    }
}
