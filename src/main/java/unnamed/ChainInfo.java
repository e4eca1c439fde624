package unnamed;

import java.util.ArrayList;

/**
 * One chain of widgets along an axis (0 horizontal, 1 vertical), from its first widget through
 * nextInChains. resolve() finds its ends, its visible ends and its match-constraint widgets.
 */
public class ChainInfo {
    public final int orientation;
    public final ConstraintWidget first;
    /** The widget whose chain style and bias the chain takes: its first widget. */
    public final ConstraintWidget head;
    public ConstraintWidget last;
    public ConstraintWidget firstVisible;
    public ConstraintWidget lastVisible;
    /** The visible MATCH_CONSTRAINT (spread) widgets, or null when there are none. */
    public ArrayList<ConstraintWidget> widgets;
    /** The sum of the weights that those widgets set. */
    public float weight;
    /** True when some of those widgets sets no weight (a negative one), so each counts as 1. */
    public boolean hasWeights;
    /** True for the packed chain style (2). */
    public boolean isPacked;
    /** How many visible MATCH_CONSTRAINT widgets the chain holds. */
    public int visibleCount;
    /** How many visible widgets the chain holds. */
    public int visibleIndex;

    public ChainInfo(ConstraintWidget first, int orientation) {
        this.first = first;
        this.head = first;
        this.orientation = orientation;
    }

    public void resolve() {
        this.widgets = null;
        this.weight = 0.0f;
        this.hasWeights = false;
        this.visibleCount = 0;
        this.visibleIndex = 0;
        this.firstVisible = null;
        this.lastVisible = null;
        this.isPacked = (this.orientation == 0 ? this.head.horizontalChainStyle : this.head.verticalChainStyle) == 2;
        ConstraintWidget widget = this.first;
        while (widget != null) {
            this.last = widget;
            if (widget.getVisibility() != 8) {
                if (this.firstVisible == null) {
                    this.firstVisible = widget;
                }
                this.lastVisible = widget;
                this.visibleIndex++;
                int matchDefault = this.orientation == 0 ? widget.mMatchConstraintDefaultWidth : widget.mMatchConstraintDefaultHeight;
                if (widget.mListDimensionBehaviors[this.orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                        && matchDefault == ConstraintWidget.MATCH_CONSTRAINT_SPREAD) {
                    if (this.widgets == null) {
                        this.widgets = new ArrayList<>();
                    }
                    this.widgets.add(widget);
                    this.visibleCount++;
                    float widgetWeight = widget.weights[this.orientation];
                    if (widgetWeight < 0.0f) {
                        this.hasWeights = true;
                    } else {
                        this.weight += widgetWeight;
                    }
                }
            }
            widget = widget.nextInChains[this.orientation];
        }
    }
}
