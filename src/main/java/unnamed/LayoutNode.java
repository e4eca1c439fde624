package unnamed;

/**
 * A node of the layout tree: its parent and its chain of modifier nodes. markNeedsUpdatePaint
 * flags it to be drawn again.
 */
public class LayoutNode {
    public LayoutNode parent;
    public final NodeChainHolder nodes = new NodeChainHolder();
    public boolean needsPaint;

    public LayoutNode getParent() {
        return parent;
    }

    public NodeChainHolder getNodes() {
        return nodes;
    }

    public void markNeedsUpdatePaint() {
        needsPaint = true;
    }
}
