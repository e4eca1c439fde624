/*
 * Holds a view id constant, assigned in a static initializer.
 */
package unnamed;

public final class ViewIds {
    public static final int view_tree_lifecycle_owner;

    static {
        view_tree_lifecycle_owner = 0x7F0A09CE;
    }
}
