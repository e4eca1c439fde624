/*
 * Holds two integer resource identifier constants for other code.
 */
package unnamed;

public final class ResourceIds {
    public static final int report_drawn = 2131363709;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131364303;
}
