/*
 * Holds int id constants for dimension resources in a final class with no methods, so callers only
 * read these static fields. Most are set inline with a literal, but two are assigned in a static
 * initializer instead.
 */
package unnamed;

/**
 * Dimension resource ids.
 */
public final class DimenRes {

    /**
     * Initialized inline with a literal, so this is a compile-time constant that the Java compiler
     * copies into any code that references it.
     */
    public static final int compat_button_inset_horizontal_material = 2131165361;
    public static final int compat_button_inset_vertical_material = 2131165362;
    public static final int compat_button_padding_horizontal_material = 2131165363;
    public static final int compat_button_padding_vertical_material = 2131165364;
    public static final int compat_control_corner_material = 2131165365;
    /**
     * Left blank here and set in the static block, so this field and the max-width one are not
     * compile-time constants; other classes read the field when it is used instead of inlining its
     * value.
     */
    public static final int compat_notification_large_icon_max_height;
    public static final int compat_notification_large_icon_max_width;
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
        compat_notification_large_icon_max_height = 2131165366;
        compat_notification_large_icon_max_width = 2131165367;
    }
}
