package unnamed;

/**
 * A layout widget: it knows the group that holds it (H(), set by x0) and the pools its solver
 * state comes from (set by b0). Z() resets it to a widget that belongs to no group.
 */
public class sj1 {
    public sj1 parent;
    public hq0 pools;

    public sj1 H() {
        return parent;
    }

    public void x0(sj1 parent) {
        this.parent = parent;
    }

    public void Z() {
        parent = null;
        pools = null;
    }

    public void b0(hq0 pools) {
        this.pools = pools;
    }
}
