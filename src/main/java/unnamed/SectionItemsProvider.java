/*
 * Gives a tree traversal each node's children by asking the section source for the items of that
 * ClassDescriptor2 node.
 */
package unnamed;

public class SectionItemsProvider
        implements TreeTraversal.TreeChildrenStrategy {
    public final SectionSource source;

    public SectionItemsProvider(SectionSource source) {
        this.source = source;
    }

    @Override
    public Iterable getChildren(Object item) {
        return SectionSource.itemsOf(source, (ClassDescriptor2) item);
    }
}
