/*
 * Resolves a guideline's single position node in a dependency graph of widget runs.
 * updateDimensions links the node to the parent's start or end on the axis set by orientation,
 * using guide-begin as a positive margin, guide-end as a negative one, or a percent case marked
 * delegateToWidgetRun. It also makes the widget's own start and end depend on the node.
 * applyConstraints computes the percent position once the node is ready, and applyToWidget writes
 * the value as X or Y.
 */
package unnamed;

/**
 * Resolves the position of a guideline widget from the runs of its parent.
 */
public class BarrierDependency extends WidgetRun {
  /** The guideline's position node, the run's start. */
  private final DependencyNode node = start;

  public BarrierDependency(ConstraintWidget widget) {
    super(widget);
    // The widget must be a Guideline or the cast below throws ClassCastException; its own runs are
    // cleared first.
    widget.horizontalRun.clear();
    widget.verticalRun.clear();
    this.orientation = ((Guideline) widget).getOrientation();
  }

  @Override
  public void applyConstraints(Dependency dependency) {
    // Does nothing until the node is ready, and again once resolved, so the position is computed
    // at most once between clears.
    if (!node.readyToSolve) {
      return;
    }
    if (node.resolved) {
      return;
    }
    // The first dependency is the parent's end node in the percent case; an end value of 1000 with
    // percent 0.25 gives (int)(0.5 + 250) = 250, the 0.5 rounding to nearest.
    DependencyNode target = node.dependencies.get(0);

    Guideline guideline = (Guideline) widget;
    int resolvedValue = (int) (0.5f
        + target.value * guideline.getGuidePercent());

    node.resolve(resolvedValue);
  }

  @Override
  public void updateDimensions() {

    Guideline guideline = (Guideline) widget;
    int relativeBegin = guideline.getGuideBegin();
    int relativeEnd = guideline.getGuideEnd();
    float percent = guideline.getGuidePercent();

    // Orientation 1 uses the horizontal runs and places by X; any other value uses the vertical
    // runs and Y.
    if (guideline.getOrientation() == 1) {
      if (relativeBegin != -1) {
        node.dependencies.add(
            widget.mParent.horizontalRun.start);
        widget.mParent.horizontalRun.start.dependents.add(node);
        node.margin = relativeBegin;
      } else if (relativeEnd != -1) {
        node.dependencies.add(widget.mParent.horizontalRun.end);
        widget.mParent.horizontalRun.end.dependents.add(node);
        node.margin = -relativeEnd;
      } else {
        // percent relative to parent
        node.delegateToWidgetRun = true;
        node.dependencies.add(widget.mParent.horizontalRun.end);
        widget.mParent.horizontalRun.end.dependents.add(node);
      }
      addDependency(widget.horizontalRun.start);
      addDependency(widget.horizontalRun.end);
    } else {
      if (relativeBegin != -1) {
        node.dependencies.add(
            widget.mParent.verticalRun.start);
        widget.mParent.verticalRun.start.dependents.add(node);
        node.margin = relativeBegin;
      } else if (relativeEnd != -1) {
        node.dependencies.add(widget.mParent.verticalRun.end);
        widget.mParent.verticalRun.end.dependents.add(node);
        node.margin = -relativeEnd;
      } else {
        // percent relative to parent
        node.delegateToWidgetRun = true;
        node.dependencies.add(widget.mParent.verticalRun.end);
        widget.mParent.verticalRun.end.dependents.add(node);
      }
      addDependency(widget.verticalRun.start);
      addDependency(widget.verticalRun.end);
    }
  }

  /**
   * Applies the resolved position to the widget.
   */
  @Override
  public void applyToWidget() {
    if (((Guideline) widget).getOrientation() == 1) {
      widget.setX(node.value);
    } else {
      widget.setY(node.value);
    }
  }


  @Override
  public void clear() {
    node.reset();
  }

  @Override
  public boolean supportsWrapComputation() {
    return false;
  }

  /**
   * Makes the given node depend on the guideline node, recording the link in both directions.
   */
  public final void addDependency(DependencyNode node) {
    this.node.dependents.add(node);
    node.dependencies.add(this.node);
  }
}
