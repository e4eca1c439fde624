package unnamed;

/**
 * Build-time switches of the sign-in flow, like App's build flags: forceSettingsRoute makes the
 * sign-in end on the settings route in every build, not only in debuggable premium ones.
 */
public final class LoginFlags {
    public static final boolean forceSettingsRoute = false;

    private LoginFlags() {
    }
}
