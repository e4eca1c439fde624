/*
 * Holds int resource id constants for labels in a final class with no methods.
 */
package unnamed;

/**
 * String resource ids.
 */
public final class AmpStringIds {

    /**
     * Set in the static block, so this field and amp_label_not_avail are not compile-time
     * constants and are read at runtime.
     */
    public static final int amp_label_copied;
    public static final int amp_label_copy = 2131951923;
    public static final int amp_label_device_id = 2131951924;
    public static final int amp_label_not_avail;
    public static final int amp_label_user_id = 2131951926;
    public static final int amp_label_user_info = 2131951927;

    static {
        amp_label_copied = 2131951922;
        amp_label_not_avail = 2131951925;
    }
}
