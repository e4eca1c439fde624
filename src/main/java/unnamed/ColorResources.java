/*
 * Named int ids for color resources; as compile-time constants, their values are copied into any
 * code that reads them when that code is compiled.
 */
package unnamed;

public final class ColorResources {
    public static final int androidx_core_ripple_material_light = 0x7F06004A;

    public static final int androidx_core_secondary_text_default_material_light = 0x7F06004B;

    public static final int call_notification_answer_color = 0x7F06008D;

    public static final int call_notification_decline_color = 0x7F06008E;

    public static final int notification_action_color_filter = 0x7F060415;

    public static final int notification_icon_bg_color = 0x7F060416;
}
