package unnamed;

/**
 * A layout widget: it knows the group that holds it (H(), set by x0), the pools its solver
 * state comes from (set by b0) and its bias on each axis, 0.5 centred. Z() resets it to a widget
 * that belongs to no group.
 */
public class LayoutWidget {
    public LayoutWidget parent;
    public SolverPools pools;
    public float horizontalBias = 0.5f;
    public float verticalBias = 0.5f;

    /** The bias along orientation: 0 horizontal, anything else vertical. */
    public float getBias(int orientation) {
        return orientation == 0 ? horizontalBias : verticalBias;
    }

    public LayoutWidget H() {
        return parent;
    }

    public void x0(LayoutWidget parent) {
        this.parent = parent;
    }

    public void Z() {
        parent = null;
        pools = null;
    }

    public void b0(SolverPools pools) {
        this.pools = pools;
    }
}
