/*
 * Holds integer identifiers for dimension resources covering compat buttons, notification layout,
 * fast scrolling and item drag or swipe limits. Most fields are compile-time constants, so callers
 * get their values copied into their own compiled code. The three fast-scroll fields are blank
 * finals set in the static block, so callers read those three at run time after this class
 * initializes.
 */
package unnamed;

public final class DimenIds2 {
    public static final int compat_button_inset_horizontal_material = 2131165361;
    public static final int compat_button_inset_vertical_material = 2131165362;
    public static final int compat_button_padding_horizontal_material = 2131165363;
    public static final int compat_button_padding_vertical_material = 2131165364;
    public static final int compat_control_corner_material = 2131165365;
    public static final int compat_notification_large_icon_max_height = 2131165366;
    public static final int compat_notification_large_icon_max_width = 2131165367;
    /**
     * Declared without an initializer, this field and the next two must each be assigned exactly
     * once in the static block, or the class will not compile.
     */
    public static final int fastscroll_default_thickness;
    public static final int fastscroll_margin;
    public static final int fastscroll_minimum_range;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165501;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165502;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165503;
    public static final int notification_action_icon_size = 2131166168;
    public static final int notification_action_text_size = 2131166169;
    public static final int notification_big_circle_margin = 2131166170;
    public static final int notification_content_margin_start = 2131166171;
    public static final int notification_large_icon_height = 2131166172;
    public static final int notification_large_icon_width = 2131166173;
    public static final int notification_main_column_padding_top = 2131166174;
    public static final int notification_media_narrow_margin = 2131166175;
    public static final int notification_right_icon_size = 2131166176;
    public static final int notification_right_side_padding_top = 2131166177;
    public static final int notification_small_icon_background_padding = 2131166178;
    public static final int notification_small_icon_size_as_large = 2131166179;
    public static final int notification_subtext_size = 2131166180;
    public static final int notification_top_pad = 2131166181;
    public static final int notification_top_pad_large_text = 2131166182;

    static {
        // Because the values are assigned here rather than at declaration, a change to them takes
        // effect for callers without recompiling those callers. The order of these three
        // assignments has no effect, since none of them reads another.
        fastscroll_minimum_range = 2131165486;
        fastscroll_default_thickness = 2131165484;
        fastscroll_margin = 2131165485;
    }
}
