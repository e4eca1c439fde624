/*
 * Works out the horizontal placement of one ConstraintWidget as three DependencyNodes: start (left
 * edge), end (right edge) and dimension (width). updateDimensions resolves any width already known
 * from measurement, a fixed size or a matched parent, and wires the nodes to anchor targets, the
 * parent's run or the widget's verticalRun. applyConstraints then fills in the width from
 * percentage or aspect-ratio rules once its inputs are ready, and places start and end from
 * margins and horizontal bias, resolving the vertical dimension too when a ratio links both axes.
 * applyToWidget copies the resolved start back as the widget's x.
 */
package unnamed;

public class HorizontalRun extends WidgetRun {
    /**
     * Shared by every instance and overwritten on each computeInsetRatio call, so its two entries
     * (width, then height) must be read right after that call.
     */
    public static int[] tempDimensions = new int[2];

    public HorizontalRun(ConstraintWidget widget) {
        super(widget);
        this.start.type = DependencyNode.Edge.LEFT;
        this.end.type = DependencyNode.Edge.RIGHT;
        // orientation 0 tags this run as the horizontal one, matching the LEFT and RIGHT edge
        // types given to its nodes.
        this.orientation = 0;
    }

    @Override
    public void applyConstraints(Dependency source) {
        // START and END update one edge and still go on to the width and positioning steps below,
        // whereas CENTER hands all the work to updateRunCenter with the left and right anchors and
        // returns. updateDimensions sets CENTER when both sides are anchored outside a chain.
        switch (this.mRunType) {
            case START:
                updateRunStart(source);
                break;
            case END:
                updateRunEnd(source);
                break;
            case CENTER:
                updateRunCenter(source, this.widget.mLeft, this.widget.mRight, 0);
                return;
            default:
                break;
        }
        // Labelled so the ratio branches can break out to the shared positioning step below
        // instead of returning, which would skip placing start and end.
        computeDimension:
        if (!this.dimension.resolved && this.dimensionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            int defaultWidth = this.widget.mMatchConstraintDefaultWidth;
            if (defaultWidth == 2) {
                // width is a percentage of the parent's width
                ConstraintWidget parent = this.widget.getParent();
                if (parent != null) {
                    DependencyNode parentDimension = parent.horizontalRun.dimension;
                    if (parentDimension.resolved) {
                        // Rounds half up: a parent width of 350 and a percent of 0.25 give 87.5,
                        // plus 0.5, truncated to 88. While the parent width is unresolved nothing
                        // happens, and a later update retries.
                        this.dimension.resolve((int) (parentDimension.value * this.widget.mMatchConstraintPercentWidth + 0.5F));
                    }
                }
            } else if (defaultWidth == 3) {
                // width follows the dimension ratio
                int defaultHeight = this.widget.mMatchConstraintDefaultHeight;
                // Height is neither spread nor ratio-driven, so width comes straight from the
                // vertical dimension. With height 200 and ratio 1.5, sides -1 and 0 give 300 and
                // side 1 gives 133.
                if (defaultHeight != 0 && defaultHeight != 3) {
                    int ratioSide = this.widget.getDimensionRatioSide();
                    int size;
                    switch (ratioSide) {
                        case -1:
                            size = (int) (this.widget.verticalRun.dimension.value * this.widget.getDimensionRatio() + 0.5F);
                            break;
                        case 0:
                            size = (int) (this.widget.verticalRun.dimension.value * this.widget.getDimensionRatio() + 0.5F);
                            break;
                        case 1:
                            size = (int) (this.widget.verticalRun.dimension.value / this.widget.getDimensionRatio() + 0.5F);
                            break;
                        // A side outside -1, 0 and 1 resolves the width to 0.
                        default:
                            size = 0;
                            break;
                    }
                    this.dimension.resolve(size);
                } else {
                    // Height is spread (0) or itself ratio-driven (3), so the width cannot be read
                    // off a resolved height; it is solved from the spans between the constraint
                    // targets, usually together with the height.
                    WidgetRun verticalRun = this.widget.verticalRun;
                    DependencyNode verticalStart = verticalRun.start;
                    DependencyNode verticalEnd = verticalRun.end;
                    boolean hasLeft = this.widget.mLeft.target != null;
                    boolean hasTop = this.widget.mTop.target != null;
                    boolean hasRight = this.widget.mRight.target != null;
                    boolean hasBottom = this.widget.mBottom.target != null;
                    int ratioSide = this.widget.getDimensionRatioSide();
                    // Constrained on all four sides: both spans are known, and computeInsetRatio
                    // picks a width and height that fit them, resolving this run's width and the
                    // vertical run's height together.
                    if (hasLeft && hasTop && hasRight && hasBottom) {
                        float ratio = this.widget.getDimensionRatio();
                        // Vertical edges already resolved: the vertical span comes from their own
                        // values and the horizontal one from the start and end targets; the method
                        // returns here whether or not those targets were ready, so the positioning
                        // step is skipped.
                        if (verticalStart.resolved && verticalEnd.resolved) {
                            if (this.start.readyToSolve && this.end.readyToSolve) {
                                int x1 = this.start.dependencies.get(0).value + this.start.margin;
                                int x2 = this.end.dependencies.get(0).value - this.end.margin;
                                int y1 = verticalStart.value + verticalStart.margin;
                                int y2 = verticalEnd.value - verticalEnd.margin;
                                computeInsetRatio(tempDimensions, x1, x2, y1, y2, ratio, ratioSide);
                                this.dimension.resolve(tempDimensions[0]);
                                this.widget.verticalRun.dimension.resolve(tempDimensions[1]);
                            }
                            return;
                        }
                        // Horizontal edges resolved instead: the roles swap, and the method
                        // returns early when the vertical targets are not ready yet.
                        if (this.start.resolved && this.end.resolved) {
                            if (!verticalStart.readyToSolve || !verticalEnd.readyToSolve) {
                                return;
                            }
                            int x1 = this.start.value + this.start.margin;
                            int x2 = this.end.value - this.end.margin;
                            int y1 = verticalStart.dependencies.get(0).value + verticalStart.margin;
                            int y2 = verticalEnd.dependencies.get(0).value - verticalEnd.margin;
                            computeInsetRatio(tempDimensions, x1, x2, y1, y2, ratio, ratioSide);
                            this.dimension.resolve(tempDimensions[0]);
                            this.widget.verticalRun.dimension.resolve(tempDimensions[1]);
                        }
                        // Neither axis resolved: both spans come from the targets, which must all
                        // be ready.
                        if (!this.start.readyToSolve || !this.end.readyToSolve || !verticalStart.readyToSolve || !verticalEnd.readyToSolve) {
                            return;
                        }
                        int x1 = this.start.dependencies.get(0).value + this.start.margin;
                        int x2 = this.end.dependencies.get(0).value - this.end.margin;
                        int y1 = verticalStart.dependencies.get(0).value + verticalStart.margin;
                        int y2 = verticalEnd.dependencies.get(0).value - verticalEnd.margin;
                        computeInsetRatio(tempDimensions, x1, x2, y1, y2, ratio, ratioSide);
                        this.dimension.resolve(tempDimensions[0]);
                        this.widget.verticalRun.dimension.resolve(tempDimensions[1]);
                    } else if (hasLeft && hasRight) {
                        if (!this.start.readyToSolve || !this.end.readyToSolve) {
                            return;
                        }
                        float ratio = this.widget.getDimensionRatio();
                        int x1 = this.start.dependencies.get(0).value + this.start.margin;
                        int x2 = this.end.dependencies.get(0).value - this.end.margin;
                        // Side 1 divides by the ratio, and if the derived height gets clamped the
                        // width is recomputed from the clamped height so the ratio still holds:
                        // span 300 and ratio 1.5 give height 200, and a height clamped to 150
                        // would bring the width to 225. A side other than -1, 0 or 1 resolves
                        // nothing here.
                        if (ratioSide != -1 && ratioSide != 0) {
                            if (ratioSide == 1) {
                                int width = getLimitedDimension(x2 - x1, 0);
                                int height = (int) (width / ratio + 0.5F);
                                int limitedHeight = getLimitedDimension(height, 1);
                                int resolvedWidth = height != limitedHeight ? (int) (limitedHeight * ratio + 0.5F) : width;
                                this.dimension.resolve(resolvedWidth);
                                this.widget.verticalRun.dimension.resolve(limitedHeight);
                            }
                        } else {
                            // Sides -1 and 0 multiply instead: width 200 and ratio 1.5 give height
                            // 300, and a height clamped to 240 pulls the width back to 160.
                            int width = getLimitedDimension(x2 - x1, 0);
                            int height = (int) (width * ratio + 0.5F);
                            int limitedHeight = getLimitedDimension(height, 1);
                            int resolvedWidth = height != limitedHeight ? (int) (limitedHeight / ratio + 0.5F) : width;
                            this.dimension.resolve(resolvedWidth);
                            this.widget.verticalRun.dimension.resolve(limitedHeight);
                        }
                    } else if (hasTop && hasBottom) {
                        if (!verticalStart.readyToSolve || !verticalEnd.readyToSolve) {
                            return;
                        }
                        float ratio = this.widget.getDimensionRatio();
                        int y1 = verticalStart.dependencies.get(0).value + verticalStart.margin;
                        int y2 = verticalEnd.dependencies.get(0).value - verticalEnd.margin;
                        // Side 0 multiplies: height 200 with ratio 1.5 gives width 300, and a
                        // width clamped to 240 brings the height back to 160. Side -1 skips this
                        // block and shares the side 1 division below; any other side breaks out
                        // with nothing resolved.
                        if (ratioSide != -1) {
                            if (ratioSide == 0) {
                                int height = getLimitedDimension(y2 - y1, 1);
                                int width = (int) (height * ratio + 0.5F);
                                int limitedWidth = getLimitedDimension(width, 0);
                                int resolvedHeight = width != limitedWidth ? (int) (limitedWidth / ratio + 0.5F) : height;
                                this.dimension.resolve(limitedWidth);
                                this.widget.verticalRun.dimension.resolve(resolvedHeight);
                                break computeDimension;
                            }
                            if (ratioSide != 1) {
                                break computeDimension;
                            }
                        }
                        // Height 300 with ratio 1.5 gives width 200 here.
                        int height = getLimitedDimension(y2 - y1, 1);
                        int width = (int) (height / ratio + 0.5F);
                        int limitedWidth = getLimitedDimension(width, 0);
                        int resolvedHeight = width != limitedWidth ? (int) (limitedWidth * ratio + 0.5F) : height;
                        this.dimension.resolve(limitedWidth);
                        this.widget.verticalRun.dimension.resolve(resolvedHeight);
                    }
                }
            }
        }
        // Positioning needs the targets of both edges to be ready; otherwise the run waits for a
        // later update.
        if (this.start.readyToSolve && this.end.readyToSolve) {
            if (this.start.resolved && this.end.resolved && this.dimension.resolved) {
                return;
            }
            // Spread width outside a horizontal chain: the edges sit on their targets plus margins
            // and the width is their gap. Targets at 0 and 400 with margins 16 and -16 give start
            // 16, end 384 and width 368.
            if (!this.dimension.resolved && this.dimensionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && this.widget.mMatchConstraintDefaultWidth == 0 && !this.widget.isInHorizontalChain()) {
                DependencyNode startTarget = this.start.dependencies.get(0);
                DependencyNode endTarget = this.end.dependencies.get(0);
                int startPos = startTarget.value + this.start.margin;
                int endPos = endTarget.value + this.end.margin;
                this.start.resolve(startPos);
                this.end.resolve(endPos);
                this.dimension.resolve(endPos - startPos);
                return;
            }
            // matchConstraintsType 1: the width is the smaller of the available span and
            // wrapValue, raised to the minimum width and capped by the maximum when that is
            // positive. Span 300, wrap 250, min 0 and max 200 resolve it to 200. There is no
            // return, so the edges are then placed by bias below.
            if (!this.dimension.resolved && this.dimensionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && this.matchConstraintsType == 1 && this.start.dependencies.size() > 0 && this.end.dependencies.size() > 0) {
                DependencyNode startTarget = this.start.dependencies.get(0);
                DependencyNode endTarget = this.end.dependencies.get(0);
                int startPos = startTarget.value + this.start.margin;
                int available = Math.min(endTarget.value + this.end.margin - startPos, this.dimension.wrapValue);
                int maxWidth = this.widget.mMatchConstraintMaxWidth;
                int width = Math.max(this.widget.mMatchConstraintMinWidth, available);
                int clampedWidth = maxWidth > 0 ? Math.min(maxWidth, width) : width;
                this.dimension.resolve(clampedWidth);
            }
            // Without a width the edges cannot be placed yet.
            if (!this.dimension.resolved) {
                return;
            }
            DependencyNode startTarget = this.start.dependencies.get(0);
            DependencyNode endTarget = this.end.dependencies.get(0);
            int startPos = startTarget.value + this.start.margin;
            int endPos = endTarget.value + this.end.margin;
            float bias = this.widget.getHorizontalBiasPercent();
            // Both edges aim at the same node, so margins are ignored and bias is forced to 0.5,
            // centring the widget on that single point.
            if (startTarget == endTarget) {
                startPos = startTarget.value;
                endPos = endTarget.value;
                bias = 0.5F;
            }
            // The leftover space is split by bias: targets 0 and 400, width 100 and bias 0.3 give
            // distance 300, start 90 and end 190.
            int distance = endPos - startPos - this.dimension.value;
            this.start.resolve((int) (startPos + 0.5F + distance * bias));
            this.end.resolve(this.start.value + this.dimension.value);
        }
    }

    @Override
    public void updateDimensions() {
        // A measured widget's width wins over every other rule.
        if (this.widget.measured) {
            this.dimension.resolve(this.widget.getWidth());
        }
        // dimensionBehavior is refreshed only while the width is unknown; once resolved, the
        // behaviour cached earlier decides the else branch.
        if (!this.dimension.resolved) {
            ConstraintWidget.DimensionBehaviour behaviour = this.widget.getHorizontalDimensionBehaviour();
            this.dimensionBehavior = behaviour;
            if (behaviour != ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                // A parent-matching width under a fixed or parent-matching parent is the parent
                // width less both margins (400 with margins 16 and 16 gives 368), and the edges
                // are tied to the parent's edges, so the method returns with nothing else to wire.
                if (behaviour == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
                    ConstraintWidget parent = this.widget.getParent();
                    if (parent != null && (parent.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.FIXED
                            || parent.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_PARENT)) {
                        int resolvedTargetDimension = parent.getWidth() - this.widget.mLeft.getMargin() - this.widget.mRight.getMargin();
                        connect(this.start, parent.horizontalRun.start, this.widget.mLeft.getMargin());
                        connect(this.end, parent.horizontalRun.end, -this.widget.mRight.getMargin());
                        this.dimension.resolve(resolvedTargetDimension);
                        return;
                    }
                }
                // Other behaviours leave the width unresolved at this point.
                if (this.dimensionBehavior == ConstraintWidget.DimensionBehaviour.FIXED) {
                    this.dimension.resolve(this.widget.getWidth());
                }
            }
        } else if (this.dimensionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            ConstraintWidget parent = this.widget.getParent();
            if (parent != null && (parent.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.FIXED
                    || parent.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_PARENT)) {
                connect(this.start, parent.horizontalRun.start, this.widget.mLeft.getMargin());
                connect(this.end, parent.horizontalRun.end, -this.widget.mRight.getMargin());
                return;
            }
        }
        // Size known from measurement: edges get direct links with fixed offsets, and every branch
        // returns before the dependency wiring further down.
        if (this.dimension.resolved && this.widget.measured) {
            ConstraintAnchor[] anchors = this.widget.mListAnchors;
            if (anchors[0].target != null && anchors[1].target != null) {
                // In a horizontal chain only the margins are stored; the edges are not linked
                // here.
                if (this.widget.isInHorizontalChain()) {
                    this.start.margin = this.widget.mListAnchors[0].getMargin();
                    this.end.margin = -this.widget.mListAnchors[1].getMargin();
                    return;
                }
                // getTarget can return null, so each side is linked only when its target exists.
                DependencyNode startTarget = getTarget(this.widget.mListAnchors[0]);
                if (startTarget != null) {
                    connect(this.start, startTarget, this.widget.mListAnchors[0].getMargin());
                }
                DependencyNode endTarget = getTarget(this.widget.mListAnchors[1]);
                if (endTarget != null) {
                    connect(this.end, endTarget, -this.widget.mListAnchors[1].getMargin());
                }
                this.start.delegateToWidgetRun = true;
                this.end.delegateToWidgetRun = true;
                return;
            }
            // Only the first anchor is connected: start follows its target and end follows start
            // by the width, so a start at 50 and width 120 put the end at 170.
            if (anchors[0].target != null) {
                DependencyNode target = getTarget(anchors[0]);
                if (target != null) {
                    connect(this.start, target, this.widget.mListAnchors[0].getMargin());
                    connect(this.end, this.start, this.dimension.value);
                }
                return;
            }
            // Mirror case: end follows its target and start sits the width before it.
            if (anchors[1].target != null) {
                DependencyNode target = getTarget(anchors[1]);
                if (target != null) {
                    connect(this.end, target, -this.widget.mListAnchors[1].getMargin());
                    connect(this.start, this.end, -this.dimension.value);
                }
                return;
            }
            // An unanchored widget with a parent and no centre connection is placed at its x from
            // the parent's start; a Guideline is left alone.
            if (!(this.widget instanceof Guideline) && this.widget.getParent() != null
                    && this.widget.getAnchor(ConstraintAnchor.Type2.CENTER).target == null) {
                DependencyNode parentStart = this.widget.getParent().horizontalRun.start;
                connect(this.start, parentStart, this.widget.getX());
                connect(this.end, this.start, this.dimension.value);
            }
            return;
        }
        // Width still unknown under MATCH_CONSTRAINT: the dimension node is made to wait on the
        // nodes that will decide it.
        if (this.dimensionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            int defaultWidth = this.widget.mMatchConstraintDefaultWidth;
            if (defaultWidth == 2) {
                ConstraintWidget parent = this.widget.getParent();
                if (parent != null) {
                    DependencyNode parentDimension = parent.verticalRun.dimension;
                    this.dimension.dependencies.add(parentDimension);
                    parentDimension.dependents.add(this.dimension);
                    this.dimension.delegateToWidgetRun = true;
                    this.dimension.dependents.add(this.start);
                    this.dimension.dependents.add(this.end);
                }
            } else if (defaultWidth == 3) {
                // Both axes ratio-driven: all five nodes join this run's group, and chain
                // membership decides which size feeds the other; in a vertical chain the width
                // waits on the vertical size and edges, in a horizontal chain the height waits on
                // the width.
                if (this.widget.mMatchConstraintDefaultHeight == 3) {
                    this.start.runGroup = this;
                    this.end.runGroup = this;
                    this.widget.verticalRun.start.runGroup = this;
                    this.widget.verticalRun.end.runGroup = this;
                    this.dimension.runGroup = this;
                    if (this.widget.isInVerticalChain()) {
                        this.dimension.dependencies.add(this.widget.verticalRun.dimension);
                        this.widget.verticalRun.dimension.dependents.add(this.dimension);
                        this.widget.verticalRun.dimension.runGroup = this;
                        this.dimension.dependencies.add(this.widget.verticalRun.start);
                        this.dimension.dependencies.add(this.widget.verticalRun.end);
                        this.widget.verticalRun.start.dependents.add(this.dimension);
                        this.widget.verticalRun.end.dependents.add(this.dimension);
                    } else if (this.widget.isInHorizontalChain()) {
                        this.widget.verticalRun.dimension.dependencies.add(this.dimension);
                        this.dimension.dependents.add(this.widget.verticalRun.dimension);
                    } else {
                        this.widget.verticalRun.dimension.dependencies.add(this.dimension);
                    }
                } else {
                    // Ratio width with a non-ratio height: the width depends on the vertical size
                    // and is notified when the vertical edges change, and both horizontal edges in
                    // turn wait on the width.
                    DependencyNode verticalDimension = this.widget.verticalRun.dimension;
                    this.dimension.dependencies.add(verticalDimension);
                    verticalDimension.dependents.add(this.dimension);
                    this.widget.verticalRun.start.dependents.add(this.dimension);
                    this.widget.verticalRun.end.dependents.add(this.dimension);
                    this.dimension.delegateToWidgetRun = true;
                    this.dimension.dependents.add(this.start);
                    this.dimension.dependents.add(this.end);
                    this.start.dependencies.add(this.dimension);
                    this.end.dependencies.add(this.dimension);
                }
            }
        }
        // Edge wiring runs whether or not the width is known yet.
        ConstraintAnchor[] anchors = this.widget.mListAnchors;
        if (anchors[0].target != null && anchors[1].target != null) {
            if (this.widget.isInHorizontalChain()) {
                this.start.margin = this.widget.mListAnchors[0].getMargin();
                this.end.margin = -this.widget.mListAnchors[1].getMargin();
            } else {
                DependencyNode startTarget = getTarget(this.widget.mListAnchors[0]);
                DependencyNode endTarget = getTarget(this.widget.mListAnchors[1]);
                // Outside a chain both targets report to this run, and CENTER makes
                // applyConstraints hand placement to updateRunCenter.
                startTarget.addDependency(this);
                endTarget.addDependency(this);
                this.mRunType = WidgetRun.RunType.CENTER;
            }
        } else if (anchors[0].target != null) {
            DependencyNode target = getTarget(anchors[0]);
            if (target != null) {
                connect(this.start, target, this.widget.mListAnchors[0].getMargin());
                // End is tied to start through the dimension node with factor 1; the second-anchor
                // case below uses -1 to tie start back from end.
                addTarget(this.end, this.start, 1, this.dimension);
            }
        } else if (anchors[1].target != null) {
            DependencyNode target = getTarget(anchors[1]);
            if (target != null) {
                connect(this.end, target, -this.widget.mListAnchors[1].getMargin());
                addTarget(this.start, this.end, -1, this.dimension);
            }
        } else if (!(this.widget instanceof Guideline) && this.widget.getParent() != null) {
            DependencyNode parentStart = this.widget.getParent().horizontalRun.start;
            connect(this.start, parentStart, this.widget.getX());
            addTarget(this.end, this.start, 1, this.dimension);
        }
    }

    @Override
    public void applyToWidget() {
        // Only the x position is written back; the width is not set here.
        if (this.start.resolved) {
            this.widget.setX(this.start.value);
        }
    }

    @Override
    public void clear() {
        // Unlike reset, this also drops runGroup and fully resets the dimension node.
        this.runGroup = null;
        this.start.reset();
        this.end.reset();
        this.dimension.reset();
        this.resolved = false;
    }

    @Override
    public boolean supportsWrapComputation() {
        // Wrap computation is supported unless the width is MATCH_CONSTRAINT with a non-zero
        // default such as percent or ratio.
        if (this.dimensionBehavior != ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT || this.widget.mMatchConstraintDefaultWidth == 0) {
            return true;
        }
        return false;
    }

    /**
     * Fits a size into the span x = endX - startX by y = endY - startY, writing the width to
     * dims[0] and the height to dims[1].
     */
    public final void computeInsetRatio(int[] dims, int startX, int endX, int startY, int endY, float ratio, int side) {
        int x = endX - startX;
        int y = endY - startY;
        switch (side) {
            // Side -1 tries the width implied by the full height first, then the height implied by
            // the full width: x 300, y 300 and ratio 1.5 give a candidate width of 450, too wide,
            // so the result is 300 by 200. If neither fits, dims keeps whatever it held before.
            case -1:
                int candidateX = (int) ((((float) y) * ratio) + 0.5f);
                int candidateY = (int) ((((float) x) / ratio) + 0.5f);
                if (candidateX <= x) {
                    dims[0] = candidateX;
                    dims[1] = y;
                    return;
                } else if (candidateY <= y) {
                    dims[0] = x;
                    dims[1] = candidateY;
                    return;
                } else {
                    return;
                }
            // Side 0 keeps the full height and derives the width; side 1 keeps the full width and
            // multiplies it by the ratio for the height. Other sides leave dims untouched.
            case 0:
                int candidateX2 = (int) ((((float) y) * ratio) + 0.5f);
                dims[0] = candidateX2;
                dims[1] = y;
                return;
            case 1:
                int candidateY2 = (int) ((((float) x) * ratio) + 0.5f);
                dims[0] = x;
                dims[1] = candidateY2;
                return;
            default:
                return;
        }
    }

    /**
     * Unlike clear, runGroup is kept and the dimension node is not reset; only its resolved flag
     * is cleared.
     */
    public void reset() {
        this.resolved = false;
        this.start.reset();
        this.start.resolved = false;
        this.end.reset();
        this.end.resolved = false;
        this.dimension.resolved = false;
    }

    @Override
    public String toString() {
        return "HorizontalRun " + this.widget.getDebugName();
    }
}
