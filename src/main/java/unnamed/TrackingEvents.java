package unnamed;

/**
 * The names of the onboarding's and the music player's tracking events, which TrackingService turns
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
}
