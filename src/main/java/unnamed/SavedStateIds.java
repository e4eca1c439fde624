/*
 * Holds one integer id constant named view_tree_saved_state_registry_owner.
 */
package unnamed;

public final class SavedStateIds {
    public static final int view_tree_saved_state_registry_owner = 2131364304;
}
