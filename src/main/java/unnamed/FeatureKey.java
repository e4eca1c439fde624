package unnamed;

/**
 * The key of a feature that a tree node (TreeNode2) may hold, with the value type T.
 */
public final class FeatureKey<T> {
    public final String name;

    public FeatureKey(String name) {
        this.name = name;
    }
}
