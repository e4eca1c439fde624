/*
 * Adapts ChildrenUtils to the traversal children strategy by casting each object to TreeNode.
 */
package unnamed;

public class ChildrenProvider2 implements TreeTraversal.TreeChildrenStrategy {
    public static final ChildrenProvider2 instance = new ChildrenProvider2();

    @Override
    public Iterable getChildren(Object obj) {
        // An object that is not a TreeNode throws ClassCastException here.
        return ChildrenUtils.getChildren((TreeNode) obj);
    }
}
