package unnamed;

/**
 * The names of the onboarding's, the music player's and the account settings' tracking events, which TrackingService turns
 * into events.
 */
public class TrackingEvents {
    public static String loginStarted() {
        return "Login Started";
    }

    public static String signUpStarted() {
        return "Sign Up Started";
    }

    public static String musicPlayerOpened() {
        return "Music Player Opened";
    }

    public static String settingsOpened() {
        return "Settings Opened";
    }

    public static String helpOpened() {
        return "Help Opened";
    }
}
