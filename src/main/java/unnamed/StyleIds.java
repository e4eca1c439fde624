/*
 * Holds integer identifiers for notification text appearance and widget styles. Most are
 * compile-time constants, but Widget_Support_CoordinatorLayout is a blank final set in the static
 * block, so callers read it at run time.
 */
package unnamed;

public final class StyleIds {
    public static final int TextAppearance_Compat_Notification = 2132017780;
    public static final int TextAppearance_Compat_Notification_Info = 2132017781;
    public static final int TextAppearance_Compat_Notification_Line2 = 2132017783;
    public static final int TextAppearance_Compat_Notification_Time = 2132017786;
    public static final int TextAppearance_Compat_Notification_Title = 2132017788;
    public static final int Widget_Compat_NotificationActionContainer = 2132018172;
    public static final int Widget_Compat_NotificationActionText = 2132018173;
    public static final int Widget_Support_CoordinatorLayout;

    static {
        // Assigning the value here rather than at declaration keeps it out of callers' compiled
        // constants, so changing it affects them without recompiling those callers.
        Widget_Support_CoordinatorLayout = 2132018482;
    }
}
