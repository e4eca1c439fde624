/*
 * Resolves a widget's vertical placement as dependency-graph nodes: top (start), bottom (end),
 * height (dimension) and baseline. updateDimensions runs first and either fixes the height at
 * once, when it is measured, fixed or matches a fixed parent, or wires the nodes to anchor
 * targets, the parent or the horizontal run. applyConstraints is the update step: it derives the
 * height from a ratio, a percentage or the available space, then places top and bottom using the
 * vertical bias. applyToWidget writes the resolved top back to the widget, and clear or reset
 * empties the nodes before another pass.
 */
package unnamed;

public class VerticalRun extends WidgetRun {
    /**
     * Baseline node; when the widget has a baseline, it is linked to start at the widget's
     * baseline distance.
     */
    public DependencyNode baselineNode;
    /**
     * Set in updateDimensions to a BaselineDimensionDependency when the widget has a baseline, and
     * passed as the last argument of addTarget when linking the baseline node; otherwise it stays
     * null.
     */
    public DimensionDependency chainRun = null;

    public VerticalRun(ConstraintWidget widget) {
        super(widget);
        baselineNode = new DependencyNode(this);
        start.type = DependencyNode.Edge.TOP;
        end.type = DependencyNode.Edge.BOTTOM;
        baselineNode.type = DependencyNode.Edge.BASELINE;
        this.orientation = 1;
    }

    @Override
    public void applyConstraints(Dependency system) {
        // updateDimensions switches the run type to CENTER when top and bottom are both anchored
        // outside a vertical chain; that case is handled by updateRunCenter and returns at once.
        switch (mRunType) {
            case START:
                updateRunStart(system);
                break;
            case END:
                updateRunEnd(system);
                break;
            case CENTER:
                updateRunCenter(system, widget.top, widget.bottom, 1);
                return;
        }
        ConstraintWidget parent;
        // An unresolved match-constraint height is computed here once its dependencies are ready
        // to solve.
        if (dimension.readyToSolve && !dimension.resolved && dimensionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            switch (widget.mMatchConstraintDefaultHeight) {
                case ConstraintWidget.MATCH_CONSTRAINT_RATIO:
                    // A ratio height waits until the horizontal run's width is resolved; until
                    // then the height stays open.
                    if (widget.horizontalRun.dimension.resolved) {
                        int dimension;
                        switch (widget.getDimensionRatioSide()) {
                            case 0:
                                // Side 0: height = width × ratio, rounded by adding 0.5 before
                                // truncation; for example, width 101 and ratio 0.5 give
                                // (int)(51.0) = 51.
                                dimension = (int) (0.5f + widget.horizontalRun.dimension.value * widget.getDimensionRatio());
                                this.dimension.resolve(dimension);
                                break;
                            case 1:
                                // Sides 1 and -1: height = width / ratio; for example, width 300
                                // and ratio 1.5 give 200.
                                dimension = (int) (0.5f + widget.horizontalRun.dimension.value / widget.getDimensionRatio());
                                this.dimension.resolve(dimension);
                                break;
                            case -1:
                                dimension = (int) (0.5f + widget.horizontalRun.dimension.value / widget.getDimensionRatio());
                                this.dimension.resolve(dimension);
                                break;
                            default:
                                // Any other side value resolves the height to 0.
                                this.dimension.resolve(0);
                                break;
                        }
                    }
                    break;
                case ConstraintWidget.MATCH_CONSTRAINT_PERCENT:
                    parent = widget.getParent();
                    if (parent != null) {
                        DependencyNode parentDimension = parent.verticalRun.dimension;
                        if (parentDimension.resolved) {
                            // Percent height is the parent's resolved height times the percentage,
                            // rounded; for example, 800 × 0.25 gives 200. If the parent height is
                            // unresolved, nothing is set.
                            int dimension = (int) (0.5f + parentDimension.value * widget.mMatchConstraintPercentHeight);
                            this.dimension.resolve(dimension);
                            break;
                        }
                    }
                    break;
                case ConstraintWidget.MATCH_CONSTRAINT_SPREAD:
                case ConstraintWidget.MATCH_CONSTRAINT_WRAP:
                    break;
            }
        }
        // Everything below needs both edges ready to solve; when top, bottom and height are all
        // resolved, there is nothing left to compute.
        if (start.readyToSolve && end.readyToSolve) {
            if (start.resolved && end.resolved && dimension.resolved) {
                return;
            }
            if (!dimension.resolved && dimensionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                // A spread match-constraint outside a vertical chain fills the space between the
                // two targets. For example, targets 0 and 500 with margins 10 and -10 give top 10,
                // bottom 490 and height 480.
                if (widget.mMatchConstraintDefaultWidth == ConstraintWidget.MATCH_CONSTRAINT_SPREAD && !widget.isInVerticalChain()) {
                    DependencyNode startTarget = start.dependencies.get(0);
                    DependencyNode endTarget = end.dependencies.get(0);
                    int startPos = startTarget.value + start.margin;
                    int endPos = endTarget.value + end.margin;
                    start.resolve(startPos);
                    end.resolve(endPos);
                    dimension.resolve(endPos - startPos);
                    return;
                }
            }
            // When matchConstraintsType is 1, the height is the smaller of the available space and
            // wrapValue; for example, space 480 and wrap 300 give 300.
            if (!dimension.resolved && dimensionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT &&
                matchConstraintsType == 1 &&
                start.dependencies.size() > 0 &&
                end.dependencies.size() > 0) {
                DependencyNode startTarget = start.dependencies.get(0);
                DependencyNode endTarget = end.dependencies.get(0);
                int startPos = startTarget.value + start.margin;
                int endPos = endTarget.value + end.margin;
                int dimensionValue = endPos - startPos;
                if (dimensionValue < dimension.wrapValue) {
                    dimension.resolve(dimensionValue);
                } else {
                    dimension.resolve(dimension.wrapValue);
                }
            }
            // Placing the edges needs a known height; without one the method stops and top and
            // bottom stay unresolved.
            if (!dimension.resolved) {
                return;
            }
            if (start.dependencies.size() > 0 && end.dependencies.size() > 0) {
                DependencyNode startTarget = start.dependencies.get(0);
                DependencyNode endTarget = end.dependencies.get(0);
                int startPos = startTarget.value + start.margin;
                int endPos = endTarget.value + end.margin;
                float vbias = this.widget.getVerticalBiasPercent();
                // When both edges depend on the same node, margins are ignored and the bias is
                // forced to 0.5, centring the widget on that node.
                if (startTarget == endTarget) {
                    startPos = startTarget.value;
                    endPos = endTarget.value;
                    vbias = 0.5f;
                }
                // Top = start + 0.5 + (free space × bias), truncated. For example, space 10 to
                // 490, height 280 and bias 0.5 give 10 + 0.5 + 100 = 110.5, so top is 110 and
                // bottom is 390.
                startPos = (int) (startPos + 0.5f + (endPos - startPos - dimension.value) * vbias);
                this.start.resolve(startPos);
                this.end.resolve(this.start.value + dimension.value);
            }
        }
    }

    @Override
    public void updateDimensions() {
        ConstraintWidget parent;
        // A widget already measured takes its current height directly, before its behaviour is
        // considered.
        if (widget.measured) {
            dimension.resolve(widget.getHeight());
        }
        if (!dimension.resolved) {
            // The behaviour is re-read only while the height is unresolved; the else branch below
            // uses the value left by an earlier call.
            dimensionBehavior = widget.getVerticalDimensionBehaviour();
            if (widget.hasBaseline()) {
                chainRun = new BaselineDimensionDependency(this);
            }
            if (dimensionBehavior != ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                // A match-parent height inside a fixed-height parent is the parent height minus
                // the top and bottom margins, for example 600 - 20 - 30 = 550. Both edges are tied
                // to the parent's edges, and the method returns without further wiring.
                if (dimensionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
                    parent = widget.getParent();
                    if (parent != null && parent.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.FIXED) {
                        int resolvedDimension = parent.getHeight() - widget.top.getMargin() - widget.bottom.getMargin();
                        connect(start, parent.verticalRun.start, widget.top.getMargin());
                        connect(end, parent.verticalRun.end, -widget.bottom.getMargin());
                        dimension.resolve(resolvedDimension);
                        return;
                    }
                }
                if (dimensionBehavior == ConstraintWidget.DimensionBehaviour.FIXED) {
                    // A fixed height is resolved immediately from the widget's height.
                    dimension.resolve(widget.getHeight());
                }
            }
        } else if (dimensionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            // An already-resolved match-parent height still needs its edges linked to a
            // fixed-height parent, and then returns.
            parent = widget.getParent();
            if (parent != null && parent.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.FIXED) {
                connect(start, parent.verticalRun.start, widget.top.getMargin());
                connect(end, parent.verticalRun.end, -widget.bottom.getMargin());
                return;
            }
        }

        // Anchor indices: 2 = top, 3 = bottom, 4 = baseline
        if (dimension.resolved && widget.measured) {
            // With a measured, resolved height, the nodes are connected with fixed offsets. With
            // top and bottom both anchored outside a chain, each edge links to its own target and
            // both edges get delegateToWidgetRun set.
            if (widget.anchors[2].target != null && widget.anchors[3].target != null) {
                if (widget.isInVerticalChain()) {
                    // Inside a vertical chain only the margins are stored; neither edge is
                    // connected here.
                    start.margin = widget.anchors[2].getMargin();
                    end.margin = -widget.anchors[3].getMargin();
                } else {
                    DependencyNode target = getTarget(widget.anchors[2]);
                    if (target != null) {
                        connect(start, target, widget.anchors[2].getMargin());
                    }
                    target = getTarget(widget.anchors[3]);
                    if (target != null) {
                        connect(end, target, -widget.anchors[3].getMargin());
                    }
                    start.delegateToWidgetRun = true;
                    end.delegateToWidgetRun = true;
                }
                if (widget.hasBaseline()) {
                    connect(baselineNode, start, widget.getBaselineDistance());
                }
            } else if (widget.anchors[2].target != null) {
                DependencyNode target = getTarget(widget.anchors[2]);
                if (target != null) {
                    connect(start, target, widget.anchors[2].getMargin());
                    // Top-only anchoring: bottom is connected to top with the height as its
                    // offset.
                    connect(end, start, dimension.value);
                    if (widget.hasBaseline()) {
                        connect(baselineNode, start, widget.getBaselineDistance());
                    }
                }
            } else if (widget.anchors[3].target != null) {
                DependencyNode target = getTarget(widget.anchors[3]);
                if (target != null) {
                    connect(end, target, -widget.anchors[3].getMargin());
                    // Bottom-only anchoring: top is connected to bottom with the negated height.
                    connect(start, end, -dimension.value);
                }
                if (widget.hasBaseline()) {
                    connect(baselineNode, start, widget.getBaselineDistance());
                }
            } else if (widget.anchors[4].target != null) {
                DependencyNode target = getTarget(widget.anchors[4]);
                if (target != null) {
                    // Baseline anchoring: the baseline connects to its target, top sits the
                    // baseline distance above it, and bottom sits the height below top.
                    connect(baselineNode, target, 0);
                    connect(start, baselineNode, -widget.getBaselineDistance());
                    connect(end, start, dimension.value);
                }
            } else if (!(widget instanceof Guideline) && widget.getParent() != null && widget.getAnchor(ConstraintAnchor.Type2.CENTER).target == null) {
                // With no vertical or centre anchor, a widget that is not a Guideline is placed at
                // its y offset from the parent's top.
                DependencyNode target = widget.getParent().verticalRun.start;
                connect(start, target, widget.getY());
                connect(end, start, dimension.value);
                if (widget.hasBaseline()) {
                    connect(baselineNode, start, widget.getBaselineDistance());
                }
            }
            // The measured case ends here; the wiring below applies only to heights still unknown
            // or unmeasured.
            return;
        } else if (!dimension.resolved && dimensionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            // An unresolved match-constraint height gets a dependency on another node here instead
            // of an immediate value.
            switch (widget.mMatchConstraintDefaultHeight) {
                case ConstraintWidget.MATCH_CONSTRAINT_RATIO:
                    // A ratio height depends on the horizontal run's width, unless the widget is
                    // in a vertical chain or its width is also ratio-based; start and end are
                    // added as dependents of the height.
                    if (!widget.isInVerticalChain() && widget.mMatchConstraintDefaultWidth != ConstraintWidget.MATCH_CONSTRAINT_RATIO) {
                        DependencyNode dependency = widget.horizontalRun.dimension;
                        dimension.dependencies.add(dependency);
                        dependency.dependents.add(dimension);
                        dimension.delegateToWidgetRun = true;
                        dimension.dependents.add(start);
                        dimension.dependents.add(end);
                    }
                    break;
                case ConstraintWidget.MATCH_CONSTRAINT_PERCENT:
                    parent = widget.getParent();
                    // A percent height depends on the parent's vertical dimension node; with no
                    // parent, nothing is wired.
                    if (parent != null) {
                        DependencyNode dependency = parent.verticalRun.dimension;
                        dimension.dependencies.add(dependency);
                        dependency.dependents.add(dimension);
                        dimension.delegateToWidgetRun = true;
                        dimension.dependents.add(start);
                        dimension.dependents.add(end);
                    }
                    break;
                case ConstraintWidget.MATCH_CONSTRAINT_SPREAD:
                case ConstraintWidget.MATCH_CONSTRAINT_WRAP:
                    break;
            }
        } else {
            // Every other case calls the height's addDependency with this run.
            dimension.addDependency(this);
        }
        // Anchor position code
        if (widget.anchors[2].target != null && widget.anchors[3].target != null) {
            // With top and bottom both anchored, a chain member only keeps its margins. Otherwise
            // the run depends on both targets and is switched to CENTER, which applyConstraints
            // then handles through updateRunCenter.
            if (widget.isInVerticalChain()) {
                start.margin = widget.anchors[2].getMargin();
                end.margin = -widget.anchors[3].getMargin();
            } else {
                DependencyNode startTarget = getTarget(widget.anchors[2]);
                DependencyNode endTarget = getTarget(widget.anchors[3]);
                startTarget.addDependency(this);
                endTarget.addDependency(this);
                this.mRunType = RunType.CENTER;
            }

            if (widget.hasBaseline()) {
                // The baseline is linked to top with factor 1 through chainRun, which is null when
                // the widget has no baseline.
                addTarget(baselineNode, start, 1, chainRun);
            }
        } else if (widget.anchors[2].target != null) {
            DependencyNode target = getTarget(widget.anchors[2]);
            if (target != null) {
                connect(start, target, widget.anchors[2].getMargin());
                // Top-only anchoring: bottom is added as a target of top with factor 1, paired
                // with the height node.
                addTarget(end, start, 1, dimension);
                if (widget.hasBaseline()) {
                    addTarget(baselineNode, start, 1, chainRun);
                }
                if (dimensionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    // A positive ratio, with both axes set to match-constraint, makes this height
                    // a dependent of the horizontal width and sets this run as the height's
                    // runGroup.
                    if (widget.getDimensionRatio() > 0) {
                        if (widget.horizontalRun.dimensionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                            widget.horizontalRun.dimension.dependents.add(dimension);
                            dimension.dependencies.add(widget.horizontalRun.dimension);
                            dimension.runGroup = this;
                        }
                    }
                }
            }
        } else if (widget.anchors[3].target != null) {
            DependencyNode target = getTarget(widget.anchors[3]);
            if (target != null) {
                connect(end, target, -widget.anchors[3].getMargin());
                // Bottom-only anchoring: top is added as a target of bottom with factor -1, paired
                // with the height node.
                addTarget(start, end, -1, dimension);
                if (widget.hasBaseline()) {
                    addTarget(baselineNode, start, 1, chainRun);
                }
            }
        } else if (widget.anchors[4].target != null) {
            DependencyNode target = getTarget(widget.anchors[4]);
            if (target != null) {
                connect(baselineNode, target, 0);
                // Baseline anchoring: top hangs off the baseline with factor -1 and chainRun, and
                // bottom hangs off top through the height.
                addTarget(start, baselineNode, -1, chainRun);
                addTarget(end, start, 1, dimension);
            }
        } else if (!(widget instanceof Guideline) && widget.getParent() != null) {
            DependencyNode target = widget.getParent().verticalRun.start;
            // Without vertical anchors, a child that is not a Guideline starts at its y offset
            // from the parent's top, and bottom follows through the height.
            connect(start, target, widget.getY());
            addTarget(end, start, 1, dimension);
            if (widget.hasBaseline()) {
                addTarget(baselineNode, start, 1, chainRun);
            }
            if (dimensionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                if (widget.getDimensionRatio() > 0) {
                    if (widget.horizontalRun.dimensionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                        widget.horizontalRun.dimension.dependents.add(dimension);
                        dimension.dependencies.add(widget.horizontalRun.dimension);
                        dimension.runGroup = this;
                    }
                }
            }
        }

        // A height node left with no dependencies is marked ready to solve, so applyConstraints
        // does not wait on it.
        if (dimension.dependencies.size() == 0) {
            dimension.readyToSolve = true;
        }
    }

    @Override
    public void applyToWidget() {
        // Applied only when start is resolved; otherwise the top is left unchanged.
        if (start.resolved) {
            widget.setY(start.value);
        }
    }

    @Override
    public void clear() {
        // Unlike reset, clear also drops the run group and passes the height node to reset.
        runGroup = null;
        start.reset();
        end.reset();
        baselineNode.reset();
        dimension.reset();
        resolved = false;
    }

    @Override
    public boolean supportsWrapComputation() {
        // Wrap computation is refused only for match-constraint heights whose default is not
        // spread.
        if (dimensionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            if (widget.mMatchConstraintDefaultHeight == ConstraintWidget.MATCH_CONSTRAINT_SPREAD) {
                return true;
            }
            return false;
        }
        return true;
    }

    public void reset() {
        resolved = false;
        start.reset();
        start.resolved = false;
        end.reset();
        end.resolved = false;
        baselineNode.reset();
        baselineNode.resolved = false;
        // Unlike clear, the height node is not passed to reset; only its resolved flag is cleared.
        dimension.resolved = false;
    }

    @Override
    public String toString() {
        return "VerticalRun " + widget.getDebugName();
    }
}
