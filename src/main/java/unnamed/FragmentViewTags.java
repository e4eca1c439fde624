/*
 * Holds three fixed int constants named as fragment view tags; nothing here reads them.
 */
package unnamed;

public final class FragmentViewTags {
    public static final int fragment_container_view_tag = 2131362647;
    public static final int special_effects_controller_view_tag = 2131363924;
    public static final int visible_removing_fragment_view_tag = 2131364307;
}
