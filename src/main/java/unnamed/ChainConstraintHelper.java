/*
 * Turns the chains recorded on a layout container into constraints for a linear solver, one
 * orientation at a time. applyChain picks the horizontal or vertical chain list and an anchor
 * offset, resolves each chain and hands it to applyChainToWidget. For each widget, the anchor at
 * the offset is its leading anchor and the one right after it is its trailing anchor.
 * applyChainToWidget works in fixed phases. It walks the linked widgets adding per-link
 * constraints, then bounds the chain's end and ties widget sizes to their weights. Last, it
 * centers the visible widgets according to the head widget's chain style.
 */
package unnamed;

import java.util.ArrayList;

public class ChainConstraintHelper {
    /**
     * Only the first chainCount entries of the chosen array are read. resolve runs on each chain
     * before any of its first, last, visible or weight fields are read.
     */
    public static void applyChain(ConstraintWidgetContainer container, LinearSystem system, int orientation) {
        int chainCount;
        ChainInfo[] chains;
        int anchorOffset;
        // Orientation 0 selects the horizontal list and anchor slots 0 and 1; any other value
        // selects the vertical list and slots 2 and 3.
        if (orientation == 0) {
            chainCount = container.horizontalChainCount;
            chains = container.horizontalChains;
            anchorOffset = 0;
        } else {
            chainCount = container.verticalChainCount;
            chains = container.verticalChains;
            anchorOffset = 2;
        }
        for (int i = 0; i < chainCount; i++) {
            ChainInfo chain = chains[i];
            chain.resolve();
            applyChainToWidget(container, system, orientation, anchorOffset, chain);
        }
    }

    /**
     * Reads the chain's first, last, first and last visible widgets, its head and its weight,
     * which applyChain makes ready by calling resolve. The last integer given to each system call
     * is the strength that the code picks case by case.
     */
    public static void applyChainToWidget(ConstraintWidgetContainer container, LinearSystem system, int orientation, int anchorOffset, ChainInfo chain) {
        ConstraintWidget first = chain.first;
        ConstraintWidget last = chain.last;
        ConstraintWidget firstVisibleWidget = chain.firstVisible;
        ConstraintWidget lastVisibleWidget = chain.lastVisible;
        ConstraintWidget head = chain.head;
        float totalWeight = chain.weight;
        // When the container wraps content, every walked widget's leading anchor is tied to the
        // container's leading anchor. The container's trailing anchor is also tied to the last
        // widget.
        boolean isWrapContent = container.dimensionBehaviours[orientation] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        boolean isChainSpread;
        boolean isChainSpreadInside;
        boolean isChainWrapContent;
        // Styles 0, 1 and 2 set the spread, spread-inside and packed (wrap-content) flags. Any
        // other style leaves all three false, so only the single-visible-widget centering below
        // can still run.
        if (orientation == 0) {
            int style = head.horizontalChainStyle;
            isChainSpread = style == 0;
            isChainSpreadInside = style == 1;
            isChainWrapContent = style == 2;
        } else {
            int style2 = head.verticalChainStyle;
            isChainSpread = style2 == 0;
            isChainSpreadInside = style2 == 1;
            isChainWrapContent = style2 == 2;
        }
        boolean done = false;
        ConstraintWidget widget = first;
        // The walk follows a link only when the next widget's leading anchor points back at the
        // current widget, so a one-way link ends the chain here.
        while (!done) {
            ConstraintAnchor anchor = widget.anchors[anchorOffset];
            // Packed chains use strength 1 for the minimum gap and other chains use 4. The packed
            // case is raised to 5 below for widgets after the first.
            int anchorVariableToUse = isChainWrapContent ? 1 : 4;
            int margin = anchor.getMargin();
            // True for a widget sized by its constraints whose default match mode in this
            // orientation is 0.
            boolean canInfer = widget.dimensionBehaviours[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && (orientation == 0 ? widget.mMatchConstraintDefaultWidth : widget.mMatchConstraintDefaultHeight) == 0;
            ConstraintAnchor target = anchor.target;
            // For every widget but the first, the target anchor's own margin is added, so a
            // leading margin of 8 against a previous trailing margin of 4 gives a gap of 12.
            if (target != null && widget != first) {
                margin += target.getMargin();
            }
            if (isChainWrapContent && widget != first && widget != firstVisibleWidget) {
                anchorVariableToUse = 5;
            }
            ConstraintAnchor target2 = anchor.target;
            if (target2 != null) {
                // The link into the first visible widget is held at strength 6 and every other
                // link at 8. A minimum-gap constraint with the same margin follows in both cases.
                if (widget == firstVisibleWidget) {
                    system.addEquality(anchor.resolutionNode, target2.resolutionNode, margin, 6);
                } else {
                    system.addEquality(anchor.resolutionNode, target2.resolutionNode, margin, 8);
                }
                // Match-constraint widgets with default mode 0 in a non-packed chain get strength
                // 5 for the minimum gap instead of the style-based value.
                int strength = canInfer && !isChainWrapContent ? 5 : anchorVariableToUse;
                system.addGreaterThan(anchor.resolutionNode, anchor.target.resolutionNode, margin, strength);
            }
            if (isWrapContent) {
                // Widgets with visibility 8 are skipped, so only visible match-constraint widgets
                // get the zero-size equality.
                if (widget.getVisibility() != 8 && widget.dimensionBehaviours[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    ConstraintAnchor[] anchorArr = widget.anchors;
                    system.addEquality(anchorArr[anchorOffset + 1].resolutionNode, anchorArr[anchorOffset].resolutionNode, 0, 5);
                }
                system.addEquality(widget.anchors[anchorOffset].resolutionNode, container.anchors[anchorOffset].resolutionNode, 0, 8);
            }
            // The next widget is the owner of the trailing anchor's target, accepted only if that
            // owner's leading anchor targets this widget back.
            ConstraintAnchor target3 = widget.anchors[anchorOffset + 1].target;
            ConstraintWidget next = null;
            if (target3 != null) {
                ConstraintWidget nextNode = target3.owner;
                ConstraintAnchor previous = nextNode.anchors[anchorOffset].target;
                if (previous != null && previous.owner == widget) {
                    next = nextNode;
                }
            }
            if (next != null) {
                widget = next;
            } else {
                done = true;
            }
        }
        // The end is bounded only when the chain's last widget has its trailing anchor connected.
        if (lastVisibleWidget != null) {
            ConstraintAnchor[] lastAnchors = last.anchors;
            if (lastAnchors[anchorOffset + 1].target != null) {
                ConstraintAnchor lastVisibleWidgetAnchor = lastVisibleWidget.anchors[anchorOffset + 1];
                ConstraintAnchor lastVisibleTarget;
                // The assignment inside the condition only runs when the earlier clauses hold, so
                // lastVisibleTarget is set only for a default-mode match-constraint widget in a
                // non-packed chain. The bound is added only when that target belongs to the
                // container.
                if (lastVisibleWidget.dimensionBehaviours[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && (orientation == 0 ? lastVisibleWidget.mMatchConstraintDefaultWidth : lastVisibleWidget.mMatchConstraintDefaultHeight) == 0 && !isChainWrapContent && (lastVisibleTarget = lastVisibleWidgetAnchor.target).owner == container) {
                    // The margin is passed negated because the trailing anchor is measured back
                    // from its target.
                    system.addGreaterThan(lastVisibleWidgetAnchor.resolutionNode, lastVisibleTarget.resolutionNode, -lastVisibleWidgetAnchor.getMargin(), 5);
                } else if (isChainWrapContent) {
                    ConstraintAnchor lastVisibleTarget2 = lastVisibleWidgetAnchor.target;
                    if (lastVisibleTarget2.owner == container) {
                        system.addGreaterThan(lastVisibleWidgetAnchor.resolutionNode, lastVisibleTarget2.resolutionNode, -lastVisibleWidgetAnchor.getMargin(), 4);
                    }
                }
                // Whichever branch ran, the last visible widget is also bounded at strength 6
                // against the target of the last widget's trailing anchor, which may differ when
                // hidden widgets follow it.
                system.addGreaterBound(lastVisibleWidgetAnchor.resolutionNode, last.anchors[anchorOffset + 1].target.resolutionNode, -lastVisibleWidgetAnchor.getMargin(), 6);
            }
        }
        if (isWrapContent) {
            ConstraintAnchor lastAnchor = last.anchors[anchorOffset + 1];
            // The container's trailing anchor is made equal to the last widget's trailing anchor
            // plus that anchor's margin.
            system.addEquality(container.anchors[anchorOffset + 1].resolutionNode, lastAnchor.resolutionNode, lastAnchor.getMargin(), 8);
        }
        ArrayList<ConstraintWidget> listOfMatchConstraints = chain.widgets;
        if (listOfMatchConstraints != null) {
            int count = listOfMatchConstraints.size();
            // A single match-constraint widget has nothing to share weight with, so weights only
            // apply with two or more.
            if (count > 1) {
                // When the chain has weights and is not packed, the visible widget count is the
                // divisor; otherwise the chain's total weight is. With weights 2 and 1 the divisor
                // is 3 unless the first case holds.
                float totalWeights = chain.hasWeights && !chain.isPacked ? chain.visibleCount : totalWeight;
                ConstraintWidget lastMatchConstraintWidget = null;
                float lastWeight = 0.0f;
                for (int i = 0; i < count; i++) {
                    ConstraintWidget widget2 = listOfMatchConstraints.get(i);
                    float currentWeight = widget2.weights[orientation];
                    // A negative weight means none was set. Packed chains only keep such a
                    // widget's size non-negative at strength 4 and leave it out of the pairing.
                    // Other chains treat it as weight 1.
                    if (currentWeight < 0.0f) {
                        if (chain.isPacked) {
                            system.addGreaterThan(widget2.anchors[anchorOffset + 1].resolutionNode, widget2.anchors[anchorOffset].resolutionNode, 0, 4);
                            continue;
                        }
                        currentWeight = 1.0f;
                    }
                    // A zero-weight widget only gets a non-negative size at strength 8 and is not
                    // paired. With weights 2, 0 and 1, the first and third widgets are paired
                    // directly.
                    if (currentWeight == 0.0f) {
                        system.addGreaterThan(widget2.anchors[anchorOffset + 1].resolutionNode, widget2.anchors[anchorOffset].resolutionNode, 0, 8);
                    } else {
                        // The first weighted widget has no partner; each later one is paired with
                        // the previous weighted one, so n weighted widgets give n - 1 rows.
                        if (lastMatchConstraintWidget != null) {
                            // keeps the sizes of consecutive match-constraint widgets in the ratio of their weights
                            SolverRow row = system.createRow();
                            row.createEqualMatchDimensions(lastWeight, totalWeights, currentWeight,
                                    lastMatchConstraintWidget.anchors[anchorOffset].resolutionNode,
                                    lastMatchConstraintWidget.anchors[anchorOffset + 1].resolutionNode,
                                    widget2.anchors[anchorOffset].resolutionNode,
                                    widget2.anchors[anchorOffset + 1].resolutionNode);
                            system.addConstraint(row);
                        }
                        lastMatchConstraintWidget = widget2;
                        lastWeight = currentWeight;
                    }
                }
            }
        }
        if (firstVisibleWidget != null && (firstVisibleWidget == lastVisibleWidget || isChainWrapContent)) {
            // a single visible widget or a packed chain is centered between the chain ends using the head's bias
            ConstraintAnchor firstAnchor = first.anchors[anchorOffset];
            ConstraintAnchor lastAnchor = last.anchors[anchorOffset + 1];
            // begin and end are the targets of the chain's outer anchors. If either is
            // unconnected, no centering is added.
            SolverVariable begin = firstAnchor.target != null ? firstAnchor.target.resolutionNode : null;
            SolverVariable end = lastAnchor.target != null ? lastAnchor.target.resolutionNode : null;
            ConstraintAnchor firstVisibleAnchor = firstVisibleWidget.anchors[anchorOffset];
            ConstraintAnchor lastVisibleAnchor = lastVisibleWidget.anchors[anchorOffset + 1];
            if (begin != null && end != null) {
                // The bias comes from the head widget for the current orientation.
                float biasFactor = orientation == 0 ? head.mHorizontalBiasPercent : head.mVerticalBiasPercent;
                int beginMargin = firstVisibleAnchor.getMargin();
                int endMargin = lastVisibleAnchor.getMargin();
                system.addCentering(firstVisibleAnchor.resolutionNode, begin, beginMargin, biasFactor, end, lastVisibleAnchor.resolutionNode, endMargin, 7);
            }
        } else if (isChainSpread && firstVisibleWidget != null) {
            int visibleCount = chain.visibleCount;
            // alignTail holds when the chain's visibleIndex equals a positive visibleCount. It
            // raises the centering strength from 5 to 8.
            boolean alignTail = visibleCount > 0 && chain.visibleIndex == visibleCount;
            ConstraintWidget current = firstVisibleWidget;
            ConstraintWidget previousVisibleWidget = current;
            ConstraintWidget next;
            for (; current != null; current = next) {
                // Skips widgets with visibility 8, so next is the following visible widget or
                // null.
                for (next = current.nextInChains[orientation]; next != null && next.getVisibility() == 8; next = next.nextInChains[orientation]) {}
                // A widget with no visible successor is only constrained if it is the last visible
                // widget.
                if (next != null || current == lastVisibleWidget) {
                    ConstraintAnchor beginAnchor = current.anchors[anchorOffset];
                    SolverVariable begin = beginAnchor.resolutionNode;
                    ConstraintAnchor beginTargetAnchor = beginAnchor.target;
                    SolverVariable beginTarget = beginTargetAnchor != null ? beginTargetAnchor.resolutionNode : null;
                    // After the first visible widget, the leading side is centered against the
                    // previous visible widget's trailing anchor, which closes the space hidden
                    // widgets would leave. The first visible widget instead uses the target of the
                    // chain's first leading anchor.
                    if (previousVisibleWidget != current) {
                        beginTarget = previousVisibleWidget.anchors[anchorOffset + 1].resolutionNode;
                    } else if (current == firstVisibleWidget && previousVisibleWidget == current) {
                        ConstraintAnchor chainStartTarget = first.anchors[anchorOffset].target;
                        beginTarget = chainStartTarget != null ? chainStartTarget.resolutionNode : null;
                    }
                    int beginMargin = beginAnchor.getMargin();
                    int endMargin = current.anchors[anchorOffset + 1].getMargin();
                    ConstraintAnchor nextAnchor;
                    SolverVariable end;
                    SolverVariable endTarget;
                    if (next != null) {
                        nextAnchor = next.anchors[anchorOffset];
                        endTarget = nextAnchor.resolutionNode;
                        end = current.anchors[anchorOffset + 1].resolutionNode;
                    } else {
                        nextAnchor = last.anchors[anchorOffset + 1].target;
                        endTarget = nextAnchor != null ? nextAnchor.resolutionNode : null;
                        end = current.anchors[anchorOffset + 1].resolutionNode;
                    }
                    if (nextAnchor != null) {
                        // The end gap is this widget's trailing margin plus the next anchor's
                        // margin, for example 4 + 6 = 10.
                        endMargin += nextAnchor.getMargin();
                    }
                    if (previousVisibleWidget != null) {
                        beginMargin += previousVisibleWidget.anchors[anchorOffset + 1].getMargin();
                    }
                    if (begin != null && beginTarget != null && endTarget != null && end != null) {
                        // For the first visible widget, previousVisibleWidget is itself, so the
                        // sum above is replaced by its own leading margin alone.
                        if (current == firstVisibleWidget) {
                            beginMargin = firstVisibleWidget.anchors[anchorOffset].getMargin();
                        }
                        // The last visible widget uses only its own trailing margin on the end
                        // side.
                        system.addCentering(begin, beginTarget, beginMargin, 0.5f, endTarget, end, current == lastVisibleWidget ? lastVisibleWidget.anchors[anchorOffset + 1].getMargin() : endMargin, alignTail ? 8 : 5);
                    }
                }
                // previousVisibleWidget only advances on visible widgets.
                if (current.getVisibility() != 8) {
                    previousVisibleWidget = current;
                }
            }
        } else if (isChainSpreadInside && firstVisibleWidget != null) {
            int visibleCount = chain.visibleCount;
            boolean alignTail = visibleCount > 0 && chain.visibleIndex == visibleCount;
            ConstraintWidget current = firstVisibleWidget;
            ConstraintWidget previousVisibleWidget = current;
            ConstraintWidget next;
            for (; current != null; current = next) {
                for (next = current.nextInChains[orientation]; next != null && next.getVisibility() == 8; next = next.nextInChains[orientation]) {}
                // Only interior visible widgets are centered in this loop; the first and last
                // visible widgets are bounded after it.
                if (current != firstVisibleWidget && current != lastVisibleWidget && next != null) {
                    // Clearing next makes the else branch use the last visible widget's leading
                    // anchor. It also ends the loop after this step, since current takes the value
                    // of next.
                    if (next == lastVisibleWidget) {
                        next = null;
                    }
                    ConstraintAnchor beginAnchor = current.anchors[anchorOffset];
                    SolverVariable begin = beginAnchor.resolutionNode;
                    SolverVariable beginTarget = beginAnchor.target != null ? beginAnchor.target.resolutionNode : null;
                    beginTarget = previousVisibleWidget.anchors[anchorOffset + 1].resolutionNode;
                    int beginMargin = beginAnchor.getMargin();
                    int endMargin = current.anchors[anchorOffset + 1].getMargin();
                    ConstraintAnchor nextAnchor;
                    SolverVariable nextBegin;
                    SolverVariable nextBeginTarget;
                    if (next != null) {
                        nextAnchor = next.anchors[anchorOffset];
                        nextBegin = nextAnchor.resolutionNode;
                        ConstraintAnchor nextTarget = nextAnchor.target;
                        nextBeginTarget = nextTarget != null ? nextTarget.resolutionNode : null;
                    } else {
                        nextAnchor = lastVisibleWidget.anchors[anchorOffset];
                        nextBegin = nextAnchor != null ? nextAnchor.resolutionNode : null;
                        nextBeginTarget = current.anchors[anchorOffset + 1].resolutionNode;
                    }
                    if (nextAnchor != null) {
                        endMargin += nextAnchor.getMargin();
                    }
                    // The leading gap is the previous visible trailing margin plus this widget's
                    // leading margin, for example 4 + 8 = 12.
                    int totalBeginMargin = previousVisibleWidget.anchors[anchorOffset + 1].getMargin() + beginMargin;
                    int strength = alignTail ? 8 : 4;
                    if (begin != null && beginTarget != null && nextBegin != null && nextBeginTarget != null) {
                        system.addCentering(begin, beginTarget, totalBeginMargin, 0.5f, nextBegin, nextBeginTarget, endMargin, strength);
                    }
                }
                // A widget with visibility 8 is swapped for the previous visible one, so
                // previousVisibleWidget never lands on a hidden widget.
                if (current.getVisibility() == 8) {
                    current = previousVisibleWidget;
                }
                previousVisibleWidget = current;
            }
            ConstraintAnchor firstVisibleAnchor = firstVisibleWidget.anchors[anchorOffset];
            ConstraintAnchor chainStartTarget = first.anchors[anchorOffset].target;
            ConstraintAnchor lastVisibleAnchor = lastVisibleWidget.anchors[anchorOffset + 1];
            ConstraintAnchor chainEndTarget = last.anchors[anchorOffset + 1].target;
            // With two or more visible widgets, the first visible widget stays at least its margin
            // past the chain's start target. With one visible widget and both ends connected, it
            // is centered at 0.5 between the targets.
            if (chainStartTarget != null) {
                if (firstVisibleWidget != lastVisibleWidget) {
                    system.addGreaterThan(firstVisibleAnchor.resolutionNode, chainStartTarget.resolutionNode, firstVisibleAnchor.getMargin(), 5);
                } else if (chainEndTarget != null) {
                    system.addCentering(firstVisibleAnchor.resolutionNode, chainStartTarget.resolutionNode, firstVisibleAnchor.getMargin(), 0.5f, lastVisibleAnchor.resolutionNode, chainEndTarget.resolutionNode, lastVisibleAnchor.getMargin(), 5);
                }
            }
            // The last visible widget stays before the chain's end target by its trailing margin,
            // again passed negated.
            if (chainEndTarget != null && firstVisibleWidget != lastVisibleWidget) {
                system.addGreaterThan(lastVisibleAnchor.resolutionNode, chainEndTarget.resolutionNode, -lastVisibleAnchor.getMargin(), 5);
            }
        }
        // Spread and spread-inside chains with distinct first and last visible widgets also center
        // the outer visible anchors at 0.5 between the chain ends.
        if ((isChainSpread || isChainSpreadInside) && firstVisibleWidget != null && firstVisibleWidget != lastVisibleWidget) {
            ConstraintAnchor[] firstVisibleAnchors = firstVisibleWidget.anchors;
            ConstraintAnchor firstVisibleAnchor = firstVisibleAnchors[anchorOffset];
            ConstraintAnchor lastVisibleAnchor = lastVisibleWidget.anchors[anchorOffset + 1];
            SolverVariable chainStartTarget = firstVisibleAnchor.target != null ? firstVisibleAnchor.target.resolutionNode : null;
            SolverVariable chainEndTarget = lastVisibleAnchor.target != null ? lastVisibleAnchor.target.resolutionNode : null;
            // When widgets follow the last visible one, the end target comes from the chain's last
            // widget instead.
            if (last != lastVisibleWidget) {
                ConstraintAnchor lastTarget = last.anchors[anchorOffset + 1].target;
                chainEndTarget = lastTarget != null ? lastTarget.resolutionNode : null;
            }
            if (firstVisibleWidget == lastVisibleWidget) {
                lastVisibleAnchor = firstVisibleAnchors[anchorOffset + 1];
            }
            // Nothing is added if either end target is missing.
            if (chainStartTarget != null && chainEndTarget != null) {
                int beginMargin = firstVisibleAnchor.getMargin();
                int endMargin = lastVisibleWidget.anchors[anchorOffset + 1].getMargin();
                system.addCentering(firstVisibleAnchor.resolutionNode, chainStartTarget, beginMargin, 0.5f, chainEndTarget, lastVisibleAnchor.resolutionNode, endMargin, 5);
            }
        }
    }
}
