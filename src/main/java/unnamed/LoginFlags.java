package unnamed;

/**
 * Build-time switches of the sign-in flow, like App's build flags: forceSettingsRoute makes the
 * sign-in end on the settings route in every build, not only in debuggable premium ones. It is on:
 * a sign-in with no social choice saved ends on the social accounts screen
 * (RouteFactory.settingsRoute(), "Connect your accounts"), whose Skip leads on to the backup tip.
 */
public final class LoginFlags {
    public static final boolean forceSettingsRoute = true;

    private LoginFlags() {
    }
}
