package unnamed;

/**
 * The settings that a session runs with; sessions share the default settings.
 */
public final class SessionSettings {
    private static final SessionSettings DEFAULT = new SessionSettings();

    private SessionSettings() {
    }

    public static SessionSettings getDefault() {
        return DEFAULT;
    }
}
