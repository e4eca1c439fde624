package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * A widget of the layout solver: its side, baseline and center anchors, its position and size, how
 * each axis is sized, and the horizontal and vertical runs that resolve it. Anchors are listed in
 * the order left, right, top, bottom, baseline, center; axis 0 is horizontal and 1 vertical.
 */
public class ConstraintWidget {
    public static final int MATCH_CONSTRAINT_SPREAD = 0;
    public static final int MATCH_CONSTRAINT_WRAP = 1;
    public static final int MATCH_CONSTRAINT_PERCENT = 2;
    public static final int MATCH_CONSTRAINT_RATIO = 3;

    public enum DimensionBehaviour {
        FIXED, WRAP_CONTENT, MATCH_CONSTRAINT, MATCH_PARENT
    }

    public final ConstraintAnchor mLeft = new ConstraintAnchor(this, ConstraintAnchor.Type2.LEFT);
    public final ConstraintAnchor mTop = new ConstraintAnchor(this, ConstraintAnchor.Type2.TOP);
    public final ConstraintAnchor mRight = new ConstraintAnchor(this, ConstraintAnchor.Type2.RIGHT);
    public final ConstraintAnchor mBottom = new ConstraintAnchor(this, ConstraintAnchor.Type2.BOTTOM);
    public final ConstraintAnchor mBaseline = new ConstraintAnchor(this, ConstraintAnchor.Type2.BASELINE);
    public final ConstraintAnchor mCenter = new ConstraintAnchor(this, ConstraintAnchor.Type2.CENTER);
    /** The same anchors under the names that the match-parent and vertical-run helpers use. */
    public final ConstraintAnchor left = mLeft;
    public final ConstraintAnchor top = mTop;
    public final ConstraintAnchor right = mRight;
    public final ConstraintAnchor bottom = mBottom;
    public final ConstraintAnchor baseline = mBaseline;
    public final ArrayList<ConstraintAnchor> mAnchors = new ArrayList<>(Arrays.asList(mLeft, mTop, mRight, mBottom, mBaseline, mCenter));
    public final ConstraintAnchor[] mListAnchors = {mLeft, mRight, mTop, mBottom, mBaseline, mCenter};
    public final ConstraintAnchor[] anchors = mListAnchors;
    public final DimensionBehaviour[] mListDimensionBehaviors = {DimensionBehaviour.FIXED, DimensionBehaviour.FIXED};
    public final DimensionBehaviour[] dimensionBehaviours = mListDimensionBehaviors;

    public ConstraintWidget mParent;
    public final HorizontalRun horizontalRun = new HorizontalRun(this);
    public final VerticalRun verticalRun = new VerticalRun(this);

    public int mX;
    public int mY;
    public int mWidth;
    public int mHeight;
    /** True once the widget has been measured, so its width and height are known. */
    public boolean measured;
    public int baselineDistance;
    public int mVisibility;
    public String mDebugName;

    public int mMatchConstraintDefaultWidth = MATCH_CONSTRAINT_SPREAD;
    public int mMatchConstraintDefaultHeight = MATCH_CONSTRAINT_SPREAD;
    public float mMatchConstraintPercentWidth = 1.0f;
    public float mMatchConstraintPercentHeight = 1.0f;
    public int mMatchConstraintMinWidth;
    public int mMatchConstraintMaxWidth;
    public int mMatchConstraintMinHeight;
    public int mMatchConstraintMaxHeight;
    public float mDimensionRatio;
    /** -1: either side follows the ratio; 0: the width; 1: the height. */
    public int mDimensionRatioSide = -1;
    /** Chain style when this widget heads a chain: 0 spread, 1 spread inside, 2 packed. */
    public int horizontalChainStyle;
    public int verticalChainStyle;
    /** The next widget of the chain on each axis, or null. */
    public final ConstraintWidget[] nextInChains = new ConstraintWidget[2];
    /** The chain weight on each axis; negative when unset. */
    public final float[] weights = {-1.0f, -1.0f};
    public float mHorizontalBiasPercent = 0.5f;
    public float mVerticalBiasPercent = 0.5f;
    /** 2 once an axis is pinned directly to the container, else -1. */
    public int horizontalResolution = -1;
    public int verticalResolution = -1;

    public ConstraintWidget getParent() {
        return this.mParent;
    }

    public int getX() {
        return this.mX;
    }

    public int getY() {
        return this.mY;
    }

    public void setX(int x) {
        this.mX = x;
    }

    public void setY(int y) {
        this.mY = y;
    }

    public int getWidth() {
        return this.mVisibility == 8 ? 0 : this.mWidth;
    }

    public int getHeight() {
        return this.mVisibility == 8 ? 0 : this.mHeight;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    /** Places the widget between left and right. */
    public void setHorizontalDimension(int left, int right) {
        this.mX = left;
        this.mWidth = right - left;
    }

    /** Places the widget between top and bottom. */
    public void setVerticalDimension(int top, int bottom) {
        this.mY = top;
        this.mHeight = bottom - top;
    }

    public int getVisibility() {
        return this.mVisibility;
    }

    public boolean hasBaseline() {
        return this.baselineDistance > 0;
    }

    public int getBaselineDistance() {
        return this.baselineDistance;
    }

    public String getDebugName() {
        return this.mDebugName;
    }

    public float getDimensionRatio() {
        return this.mDimensionRatio;
    }

    public int getDimensionRatioSide() {
        return this.mDimensionRatioSide;
    }

    public float getHorizontalBiasPercent() {
        return this.mHorizontalBiasPercent;
    }

    public float getVerticalBiasPercent() {
        return this.mVerticalBiasPercent;
    }

    public DimensionBehaviour getHorizontalDimensionBehaviour() {
        return this.mListDimensionBehaviors[0];
    }

    public DimensionBehaviour getVerticalDimensionBehaviour() {
        return this.mListDimensionBehaviors[1];
    }

    /** In a chain when a side's target anchor points back at that side. */
    public boolean isInHorizontalChain() {
        return (this.mLeft.target != null && this.mLeft.target.target == this.mLeft)
                || (this.mRight.target != null && this.mRight.target.target == this.mRight);
    }

    public boolean isInVerticalChain() {
        return (this.mTop.target != null && this.mTop.target.target == this.mTop)
                || (this.mBottom.target != null && this.mBottom.target.target == this.mBottom);
    }

    public ConstraintAnchor getAnchor(ConstraintAnchor.Type2 anchorType) {
        switch (anchorType) {
            case LEFT:
                return this.mLeft;
            case TOP:
                return this.mTop;
            case RIGHT:
                return this.mRight;
            case BOTTOM:
                return this.mBottom;
            case BASELINE:
                return this.mBaseline;
            case CENTER:
                return this.mCenter;
            default:
                return null;
        }
    }

    /** A widget that is gone does not move a barrier. */
    public boolean allowedInBarrier() {
        return this.mVisibility != 8;
    }

    /** Copies src's geometry and sizing; map gives the copies of other widgets (the parent). */
    public void copy(ConstraintWidget src, HashMap<ConstraintWidget, ConstraintWidget> map) {
        this.mParent = src.mParent == null ? null : map.get(src.mParent);
        this.mX = src.mX;
        this.mY = src.mY;
        this.mWidth = src.mWidth;
        this.mHeight = src.mHeight;
        this.measured = src.measured;
        this.baselineDistance = src.baselineDistance;
        this.mVisibility = src.mVisibility;
        this.mDebugName = src.mDebugName;
        this.mListDimensionBehaviors[0] = src.mListDimensionBehaviors[0];
        this.mListDimensionBehaviors[1] = src.mListDimensionBehaviors[1];
        this.mMatchConstraintDefaultWidth = src.mMatchConstraintDefaultWidth;
        this.mMatchConstraintDefaultHeight = src.mMatchConstraintDefaultHeight;
        this.mMatchConstraintPercentWidth = src.mMatchConstraintPercentWidth;
        this.mMatchConstraintPercentHeight = src.mMatchConstraintPercentHeight;
        this.mMatchConstraintMinWidth = src.mMatchConstraintMinWidth;
        this.mMatchConstraintMaxWidth = src.mMatchConstraintMaxWidth;
        this.mMatchConstraintMinHeight = src.mMatchConstraintMinHeight;
        this.mMatchConstraintMaxHeight = src.mMatchConstraintMaxHeight;
        this.mDimensionRatio = src.mDimensionRatio;
        this.mDimensionRatioSide = src.mDimensionRatioSide;
        this.mHorizontalBiasPercent = src.mHorizontalBiasPercent;
        this.mVerticalBiasPercent = src.mVerticalBiasPercent;
    }

    /**
     * Adds the widget's equations: each connected side sits at its target plus its margin (right
     * and bottom minus), and a FIXED axis keeps its size.
     */
    public void addToSolver(LinearSystem system) {
        SolverVariable leftVariable = system.createObjectVariable(this.mLeft);
        SolverVariable rightVariable = system.createObjectVariable(this.mRight);
        SolverVariable topVariable = system.createObjectVariable(this.mTop);
        SolverVariable bottomVariable = system.createObjectVariable(this.mBottom);
        ConstraintAnchor[] sides = {this.mLeft, this.mRight, this.mTop, this.mBottom};
        SolverVariable[] variables = {leftVariable, rightVariable, topVariable, bottomVariable};
        for (int i = 0; i < sides.length; i++) {
            ConstraintAnchor side = sides[i];
            if (side.target != null) {
                int margin = i % 2 == 0 ? side.getMargin() : -side.getMargin();
                system.addEquality(variables[i], system.createObjectVariable(side.target), margin, 8);
            }
        }
        if (this.mListDimensionBehaviors[0] == DimensionBehaviour.FIXED) {
            system.addEquality(rightVariable, leftVariable, getWidth(), 8);
        }
        if (this.mListDimensionBehaviors[1] == DimensionBehaviour.FIXED) {
            system.addEquality(bottomVariable, topVariable, getHeight(), 8);
        }
    }

    /** Takes the position and size that the solver found. */
    public void updateFromSolver(LinearSystem system) {
        int leftValue = system.getObjectVariableValue(this.mLeft);
        int topValue = system.getObjectVariableValue(this.mTop);
        setX(leftValue);
        setY(topValue);
        setWidth(system.getObjectVariableValue(this.mRight) - leftValue);
        setHeight(system.getObjectVariableValue(this.mBottom) - topValue);
    }
}
