/*
 * Groups a sequence of layout runs, starting from one run and extended with append, and estimates
 * how much space the first run needs along one axis. computeSlack first checks that the first run
 * belongs to the requested orientation. It then uses minPosition and maxPosition, which
 * recursively walk anchor dependencies to find the farthest reach before or after an anchor. A
 * static counter shared across instances gives each instance its own id.
 */
package unnamed;

import java.util.ArrayList;

public class SegmentCursor {
    public int pending = 0;
    public boolean flag = false;
    /**
     * _first stays the starting run and only _last moves as runs are appended; the starting run is
     * not added to children.
     */
    public LayoutRun _first = null;
    public LayoutRun _last = null;
    public int instanceId;
    public ArrayList<LayoutRun> children = new ArrayList<>();
    public static int instanceCounter = 0;
    public int order;

    public SegmentCursor(LayoutRun child, int order) {
        this.instanceId = instanceCounter;
        instanceCounter += 1;
        this._first = child;
        this._last = child;
        this.order = order;
    }

    public void append(LayoutRun widget) {
        this.children.add(widget);
        this._last = widget;
    }

    // orientation 0 is horizontal, anything else vertical
    public long computeSlack(LayoutContainer system, int orientation) {
        // Returns 0 when the first run does not belong to the requested axis: a chain run with
        // another orientation, or a non-chain run of the wrong class.
        if (this._first instanceof ChainLayoutRun) {
            if (((ChainLayoutRun) this._first).orientation != orientation) {
                return 0;
            }
        } else if (orientation == 0) {
            if (!(this._first instanceof HorizontalLayoutRun)) {
                return 0;
            }
        } else if (!(this._first instanceof VerticalLayoutRun)) {
            return 0;
        }
        // These are both ends of the container's run for this axis; whether the first run connects
        // to them decides which case below applies.
        AnchorNode beginTarget = ((orientation == 0) ? system.horizontalRun : system.verticalRun).start;
        AnchorNode endTarget = ((orientation == 0) ? system.horizontalRun : system.verticalRun).end;
        boolean beginToBegin = this._first.start.targets.contains(beginTarget);
        boolean endToEnd = this._first.end.targets.contains(endTarget);
        long size = this._first.getWrapDimension();
        // When connected at both ends, the reaches from each side are adjusted by margins and
        // spread by the widget's bias. A bias of 0 or less leaves distToMove at 0, so the result
        // is the wrap size plus the start margin minus the end margin.
        if (beginToBegin && endToEnd) {
            long beginToStart = maxPosition(this._first.start, 0);
            long endToStart = minPosition(this._first.end, 0);
            long startSide = beginToStart - size;
            if (startSide >= -this._first.end.margin) {
                startSide = startSide + this._first.end.margin;
            }
            long endSide = -endToStart - size - this._first.start.margin;
            if (endSide >= this._first.start.margin) {
                endSide = endSide - this._first.start.margin;
            }
            float bias = this._first.widget.getBias(orientation);
            long distToMove = 0;
            if (bias > 0) {
                distToMove = (long) (endSide / bias + startSide / (1 - bias));
            }
            // Each share is rounded by adding 0.5 before the cast to long.
            long newSize = size + (long) (bias * distToMove + 0.5f) + (long) ((1 - bias) * distToMove + 0.5f);
            return newSize + this._first.start.margin - this._first.end.margin;
        } else if (beginToBegin) {
            long distance = maxPosition(this._first.start, this._first.start.margin);
            return Math.max(distance, size + this._first.start.margin);
        } else if (endToEnd) {
            long distance = -minPosition(this._first.end, this._first.end.margin);
            return Math.max(distance, -this._first.end.margin + size);
        } else {
            return this._first.start.margin + this._first.getWrapDimension() - this._first.end.margin;
        }
    }

    /**
     * Finds the most negative position reachable backward from node, starting at position. Each
     * dependency anchor on another run adds its margin and recurses. When node is its run's end
     * anchor, the run's width is subtracted and the walk continues from its start. Helper runs
     * stop the walk and return position unchanged. For example, an end anchor at 0 on a run of
     * width 50 with start margin 8 gives at most -58.
     */
    public final long minPosition(AnchorNode node, long position) {
        LayoutRun oppositeWidget = node.run;
        if (oppositeWidget instanceof HelperLayoutRun) {
            return position;
        }
        int numItems = node.dependencies.size();
        long cumulativeMin = position;
        for (int i = 0; i < numItems; i++) {
            NodeDependency currentItem = node.dependencies.get(i);
            if (currentItem instanceof AnchorNode) {
                AnchorNode next = (AnchorNode) currentItem;
                if (next.run != oppositeWidget) {
                    cumulativeMin = Math.min(cumulativeMin, minPosition(next, next.margin + position));
                }
            }
        }
        if (node == oppositeWidget.end) {
            long w = oppositeWidget.getWrapDimension();
            long startMin = minPosition(oppositeWidget.start, -w + position);
            long endMin = -w + -oppositeWidget.start.margin + position;
            return Math.min(Math.min(cumulativeMin, startMin), endMin);
        } else {
            return cumulativeMin;
        }
    }

    /**
     * Mirrors minPosition toward larger positions. At a run's start anchor the width is added and
     * the walk continues from its end, with the end margin subtracted. For example, a start anchor
     * at 0 on a run of width 50 with end margin 8 gives at least 42.
     */
    public final long maxPosition(AnchorNode node, long position) {
        LayoutRun oppositeWidget = node.run;
        if (oppositeWidget instanceof HelperLayoutRun) {
            return position;
        }
        int numItems = node.dependencies.size();
        long cumulativeMax = position;
        for (int i = 0; i < numItems; i++) {
            NodeDependency currentItem = node.dependencies.get(i);
            if (currentItem instanceof AnchorNode) {
                AnchorNode next = (AnchorNode) currentItem;
                if (next.run != oppositeWidget) {
                    cumulativeMax = Math.max(cumulativeMax, maxPosition(next, next.margin + position));
                }
            }
        }
        if (node == oppositeWidget.start) {
            long w = oppositeWidget.getWrapDimension();
            long startMax = maxPosition(oppositeWidget.end, position + w);
            long endMax = position + w - oppositeWidget.end.margin;
            return Math.max(Math.max(cumulativeMax, startMax), endMax);
        } else {
            return cumulativeMax;
        }
    }
}
