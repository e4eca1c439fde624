package unnamed;

/**
 * The view of a package that a module (TreeNode2) gives for a package name, with its members.
 */
public interface NodeSymbol {
    DeclarationScope getMemberScope();
}
