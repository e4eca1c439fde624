package unnamed;

/**
 * Marker of the view of a package that a module (TreeNode2) gives for a package name.
 */
public interface NodeSymbol {
}
