/*
 * Keeps an ordered list of child widgets and passes calls on to them. refresh walks nested groups
 * depth-first, and b0 hands the same pools to this widget and then to each child. Adding or
 * removing a child also calls that child's x0 with the new group or with null.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A widget that holds a list of child widgets.
 */
public class GroupNode extends LayoutWidget {

    public ArrayList<LayoutWidget> mChildren = new ArrayList<>();

    public ArrayList<LayoutWidget> getChildren() {
        return mChildren;
    }

    /**
     * Recursively refreshes the child groups.
     */
    public void refresh() {
        // The local copy lets a null field end the call early, and an empty list leaves the loop
        // unrun.
        ArrayList<LayoutWidget> mChildren = this.mChildren;
        if (mChildren == null) {
            return;
        }

        final int count = mChildren.size();
        for (int i = 0; i < count; i++) {
            LayoutWidget widget = mChildren.get(i);
            if (widget instanceof GroupNode) {
                ((GroupNode) widget).refresh();
            }
        }
    }

    public void removeChild(LayoutWidget child) {
        mChildren.remove(child);
        child.x0(null);
    }

    public void clearChildren() {
        mChildren.clear();
    }

    @Override
    public void Z() {
        mChildren.clear();
        super.Z();
    }

    public void addChild(LayoutWidget child) {
        mChildren.add(child);
        // if the child is already within a group, remove it...
        if (child.H() != null) {
            // The cast expects whatever H() returns to be a GroupNode; any other type throws
            // ClassCastException.
            GroupNode container = (GroupNode) child.H();
            container.removeChild(child);
        }
        child.x0(this);
    }

    @Override
    public void b0(SolverPools pools) {
        super.b0(pools);
        final int count = mChildren.size();
        for (int i = 0; i < count; i++) {
            LayoutWidget widget = mChildren.get(i);
            widget.b0(pools);
        }
    }

}
