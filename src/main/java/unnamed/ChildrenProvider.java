/*
 * Shared traversal strategy that casts each node to ClassifierDescriptor and returns
 * ChildrenUtils.childrenOf for it; other node types throw ClassCastException.
 */
package unnamed;

public class ChildrenProvider implements TreeTraversal.TreeChildrenStrategy {
    public static final ChildrenProvider INSTANCE = new ChildrenProvider();

    @Override
    public Iterable getChildren(Object o) {
        ClassifierDescriptor ce = (ClassifierDescriptor) o;
        return ChildrenUtils.childrenOf(ce);
    }
}
