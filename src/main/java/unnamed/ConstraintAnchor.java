/*
 * Models one attachment point of a layout widget and its link to an anchor on another widget.
 * connect sets the target and also adds this anchor to the target's dependents set, and reset
 * undoes both, so the two sides stay consistent. The margins are stored with the link. getMargin
 * picks between the normal margin and goneMargin from the visibility of the owner and of the
 * target's owner. isValidConnection decides which anchor types may be linked; guidelines also
 * accept center anchors.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;

public class ConstraintAnchor {

    public HashSet<ConstraintAnchor> dependents = null;
    public int margin = 0;
    public final ConstraintWidget owner;
    /**
     * -1 means no gone margin is set, and getMargin then falls back to margin.
     */
    public int goneMargin = -1;
    public SolverVariable resolutionNode;
    public ConstraintAnchor target;
    public final Type2 type;

    public enum Type2 {
        NONE, LEFT, TOP, RIGHT, BOTTOM, BASELINE, CENTER, CENTER_X, CENTER_Y
    }

    public ConstraintAnchor(ConstraintWidget constraintWidget, Type2 type) {
        this.owner = constraintWidget;
        this.type = type;
    }

    public int getMargin() {
        // An owner whose visibility is 8 contributes a margin of 0, whatever margin or goneMargin
        // hold.
        if (this.owner.getVisibility() == 8) {
            return 0;
        }
        int gone = this.goneMargin;
        ConstraintAnchor constraintAnchor;
        // goneMargin is used only when it is 0 or more, a target exists and the target's owner has
        // visibility 8. For example, margin 16 and goneMargin 4 give 4 while the target's owner is
        // 8, and 16 otherwise.
        return (gone <= -1 || (constraintAnchor = this.target) == null || constraintAnchor.owner.getVisibility() != 8) ? this.margin : gone;
    }

    /**
     * Returns the anchor on the opposite side of the same widget: LEFT gives the owner's right
     * anchor, TOP gives bottom, and so on. Center, baseline and NONE anchors have no opposite and
     * return null.
     */
    public final ConstraintAnchor getWidgetAnchor(){
        switch (this.type) {
            case LEFT:
                return owner.mRight;
            case TOP:
                return owner.mBottom;
            case RIGHT:
                return owner.mLeft;
            case BOTTOM:
                return owner.mTop;
            case NONE:
            case CENTER:
            case BASELINE:
            case CENTER_X:
            case CENTER_Y:
                // These anchors have no paired anchor on the owner.
                return null;
            default:
                throw new AssertionError(this.type.name());
        }
    }

    public ConstraintWidget getOwner() {
        return this.owner;
    }

    public SolverVariable getResolutionNode() {
        return this.resolutionNode;
    }

    public ConstraintAnchor getTarget() {
        return this.target;
    }

    public Type2 getType() {
        return this.type;
    }

    /**
     * Returns true as soon as one dependent's opposite anchor on its own widget is connected. If
     * nothing has ever connected to this anchor, the set is still null and the result is false.
     */
    public boolean isDependentResolved() {
        if (this.dependents == null) {
            return false;
        }
        Iterator<ConstraintAnchor> it = this.dependents.iterator();
        while (it.hasNext()) {
            ConstraintAnchor opposite = it.next().getWidgetAnchor();
            if (opposite != null && opposite.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public boolean isConnected() {
        return this.target != null;
    }

    public boolean isValidConnection(ConstraintAnchor constraintAnchor) {
        if (constraintAnchor == null) {
            return false;
        }
        Type2 type = constraintAnchor.getType();
        Type2 type2 = this.type;
        // Links between anchors of the same type are valid, except baseline-to-baseline, which
        // also needs both owners to have a baseline.
        if (type == type2) {
            return type2 != Type2.BASELINE || (constraintAnchor.getOwner().hasBaseline() && getOwner().hasBaseline());
        }
        switch (type2) {
            case CENTER:
                // A center anchor may link to any other type except BASELINE, CENTER_X and
                // CENTER_Y.
                return (type == Type2.BASELINE || type == Type2.CENTER_X || type == Type2.CENTER_Y) ? false : true;
            case LEFT:
            case RIGHT:
                boolean horizontalPair = type == Type2.LEFT || type == Type2.RIGHT;
                // A Guideline target also accepts CENTER_X for left and right anchors; any other
                // owner accepts only LEFT or RIGHT.
                if (constraintAnchor.getOwner() instanceof Guideline) {
                    if (horizontalPair || type == Type2.CENTER_X) {
                        return true;
                    }
                    return false;
                }
                return horizontalPair;
            case TOP:
            case BOTTOM:
                boolean verticalPair = type == Type2.TOP || type == Type2.BOTTOM;
                if (constraintAnchor.getOwner() instanceof Guideline) {
                    if (verticalPair || type == Type2.CENTER_Y) {
                        return true;
                    }
                    return false;
                }
                return verticalPair;
            case BASELINE:
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return false;
            default:
                throw new AssertionError(this.type.name());
        }
    }

    public void reset() {
        HashSet<ConstraintAnchor> hashSet;
        // Removes this anchor from the old target's dependents before dropping the link, so
        // isDependentResolved on that target stops counting it.
        if (this.target != null && (hashSet = this.target.dependents) != null) {
            hashSet.remove(this);
        }
        this.target = null;
        this.margin = 0;
        this.goneMargin = -1;
    }

    public boolean connect(ConstraintAnchor constraintAnchor, int margin, int goneMargin, boolean force) {
        if (constraintAnchor == null) {
            reset();
            return true;
        } else if (!force && !isValidConnection(constraintAnchor)) {
            return false;
        } else {
            this.target = constraintAnchor;
            if (this.target.dependents == null) {
                this.target.dependents = new HashSet<>();
            }
            this.target.dependents.add(this);
            // Margins of zero or below are stored as 0, while goneMargin is kept exactly as given,
            // including negative values.
            if (margin > 0) {
                this.margin = margin;
            } else {
                this.margin = 0;
            }
            this.goneMargin = goneMargin;
            return true;
        }
    }

    public boolean connect(ConstraintAnchor constraintAnchor, int margin) {
        return connect(constraintAnchor, margin, -1, false);
    }

    /**
     * Reuses an existing solver variable by resetting it, so repeated calls keep the same object.
     */
    public void createResolutionNode(ResourcePools pools) {
        SolverVariable solverVariable = this.resolutionNode;
        if (solverVariable == null) {
            this.resolutionNode = new SolverVariable(SolverVariable.Type.UNRESTRICTED, null);
        } else {
            solverVariable.reset();
        }
    }

    /**
     * Ignored on an unconnected anchor, because getMargin uses goneMargin only when a target
     * exists.
     */
    public void setGoneMargin(int goneMargin) {
        if (isConnected()) {
            this.goneMargin = goneMargin;
        }
    }

    public String toString() {
        return this.owner.getDebugName() + ":" + this.type.toString();
    }
}
