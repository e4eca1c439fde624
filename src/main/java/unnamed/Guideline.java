/*
 * A guideline widget for the constraint solver: a zero-thickness line with one anchor. It is
 * placed at a fixed distance from the parent's start, at a fixed distance from its end, or at a
 * fraction of the parent. Orientation 0 makes it horizontal, using the top anchor and a y
 * position; orientation 1 makes it vertical, using the left anchor and an x position. addToSolver
 * turns the chosen placement into solver rows, and updateFromSolver reads the anchor's solved
 * value back into the widget's bounds.
 */
package unnamed;

import java.util.HashMap;

public class Guideline extends ConstraintWidget {
    /**
     * -1 marks each of the three placement values as unset, and the setters keep at most one of
     * them set.
     */
    public float guidePercent = -1.0f;
    public int guideBegin = -1;
    public int guideEnd = -1;
    public ConstraintAnchor anchor = this.mTop;
    public int orientation = 0;
    public int lastOrientation = 0;

    @Override
    public boolean allowedInBarrier() {
        return true;
    }

    public Guideline() {
        // Every side of the widget maps to the one anchor, so a lookup through mAnchors or
        // mListAnchors lands on it.
        this.mAnchors.clear();
        this.mAnchors.add(this.anchor);
        int length = this.mListAnchors.length;
        for (int i = 0; i < length; i++) {
            this.mListAnchors[i] = this.anchor;
        }
    }

    @Override
    public void copy(ConstraintWidget src, HashMap<ConstraintWidget, ConstraintWidget> map) {
        super.copy(src, map);
        Guideline guideline = (Guideline) src;
        this.guidePercent = guideline.guidePercent;
        this.guideBegin = guideline.guideBegin;
        this.guideEnd = guideline.guideEnd;
        // Goes through setOrientation rather than copying the field, so the anchor lists are
        // rebuilt for the new orientation.
        setOrientation(guideline.orientation);
    }

    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.Type2 anchorType) {
        // Only the sides along the guideline's line are valid. With orientation 0, TOP or BOTTOM
        // return the anchor, but LEFT falls through to the AssertionError; center, baseline and
        // NONE return null.
        switch (anchorType) {
            case LEFT:
            case RIGHT:
                if (this.orientation == 1) {
                    return this.anchor;
                }
                break;
            case CENTER:
            case BASELINE:
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return null;
            case TOP:
            case BOTTOM:
                if (this.orientation == 0) {
                    return this.anchor;
                }
                break;
            default:
                break;
        }
        throw new AssertionError(anchorType.name());
    }

    public int getOrientation() {
        return this.orientation;
    }

    public int getGuideBegin() {
        return this.guideBegin;
    }

    public int getGuideEnd() {
        return this.guideEnd;
    }

    public float getGuidePercent() {
        return this.guidePercent;
    }

    public void setGuideBegin(int i) {
        // Negative values are ignored; a valid value clears the end and percent modes.
        if (i > -1) {
            this.guidePercent = -1.0f;
            this.guideBegin = i;
            this.guideEnd = -1;
        }
    }

    public void setGuideEnd(int i) {
        if (i > -1) {
            this.guidePercent = -1.0f;
            this.guideBegin = -1;
            this.guideEnd = i;
        }
    }

    public void setGuidePercent(float f) {
        // Any value above -1 is accepted and clears both pixel offsets.
        if (f > -1.0f) {
            this.guidePercent = f;
            this.guideBegin = -1;
            this.guideEnd = -1;
        }
    }

    public void setOrientation(int i) {
        if (this.orientation != i) {
            this.orientation = i;
            this.mAnchors.clear();
            if (this.orientation == 1) {
                this.anchor = this.mLeft;
            } else {
                this.anchor = this.mTop;
            }
            this.mAnchors.add(this.anchor);
            int length = this.mListAnchors.length;
            for (int i2 = 0; i2 < length; i2++) {
                this.mListAnchors[i2] = this.anchor;
            }
        }
    }

    @Override
    public void addToSolver(LinearSystem linearSystem) {
        boolean z;
        // The parent is cast to ConstraintWidgetContainer, so any other parent type throws
        // ClassCastException; with no parent, no rows are added.
        ConstraintWidget parent = (ConstraintWidgetContainer) getParent();
        if (parent != null) {
            ConstraintAnchor anchor = parent.getAnchor(ConstraintAnchor.Type2.LEFT);
            ConstraintAnchor anchor2 = parent.getAnchor(ConstraintAnchor.Type2.RIGHT);
            ConstraintWidget constraintWidget = this.mParent;
            // The wrap check reads dimension behaviour index 0 for a vertical guide and index 1
            // for a horizontal one, matching the anchors that are picked.
            if (constraintWidget != null && constraintWidget.mListDimensionBehaviors[0] == DimensionBehaviour.WRAP_CONTENT) {
                z = true;
            } else {
                z = false;
            }
            if (this.orientation == 0) {
                anchor = parent.getAnchor(ConstraintAnchor.Type2.TOP);
                anchor2 = parent.getAnchor(ConstraintAnchor.Type2.BOTTOM);
                ConstraintWidget constraintWidget2 = this.mParent;
                z = constraintWidget2 != null && constraintWidget2.mListDimensionBehaviors[1] == DimensionBehaviour.WRAP_CONTENT;
            }
            // Begin wins over end, and end wins over percent. Example: guideBegin 20 gives anchor
            // = parent start + 20 at strength 8, and a wrapping parent also gets parent end >=
            // anchor at strength 5.
            if (this.guideBegin != -1) {
                SolverVariable createObjectVariable = linearSystem.createObjectVariable(this.anchor);
                linearSystem.addEquality(createObjectVariable, linearSystem.createObjectVariable(anchor), this.guideBegin, 8);
                if (z) {
                    SolverVariable createObjectVariable2 = linearSystem.createObjectVariable(anchor2);
                    linearSystem.addGreaterThan(createObjectVariable2, createObjectVariable, 0, 5);
                }
            } else if (this.guideEnd != -1) {
                SolverVariable createObjectVariable3 = linearSystem.createObjectVariable(this.anchor);
                SolverVariable createObjectVariable4 = linearSystem.createObjectVariable(anchor2);
                // Example: guideEnd 50 with the parent's end solved at 300 puts the anchor at 250.
                linearSystem.addEquality(createObjectVariable3, createObjectVariable4, -this.guideEnd, 8);
                if (z) {
                    linearSystem.addGreaterThan(createObjectVariable3, linearSystem.createObjectVariable(anchor), 0, 5);
                    linearSystem.addGreaterThan(createObjectVariable4, createObjectVariable3, 0, 5);
                }
            } else if (this.guidePercent != -1.0f) {
                linearSystem.addConstraint(LinearSystem.createRowDimensionPercent(linearSystem, linearSystem.createObjectVariable(this.anchor), linearSystem.createObjectVariable(anchor2), this.guidePercent));
            }
        }
    }

    @Override
    public void updateFromSolver(LinearSystem linearSystem) {
        if (getParent() != null) {
            int objectVariableValue = linearSystem.getObjectVariableValue(this.anchor);
            // A vertical guide takes its x from the solver, with zero width and the parent's
            // height; a horizontal guide takes its y, with zero height and the parent's width.
            if (this.orientation == 1) {
                setX(objectVariableValue);
                setY(0);
                setHeight(getParent().getHeight());
                setWidth(0);
                return;
            }
            setX(0);
            setY(objectVariableValue);
            setWidth(getParent().getWidth());
            setHeight(0);
        }
    }
}
