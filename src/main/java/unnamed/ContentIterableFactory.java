/*
 * Returns the children of a ClassifierDescriptor through ChildrenUtils.childrenOf, using the
 * recursive flag fixed at construction.
 */
package unnamed;

public class ContentIterableFactory implements TreeTraversal.TreeChildrenStrategy {
    public final boolean recursive;

    public ContentIterableFactory(boolean recursive) {
        this.recursive = recursive;
    }

    @Override
    public Iterable getChildren(Object o) {
        return ChildrenUtils.childrenOf(recursive, (ClassifierDescriptor) o);
    }
}
