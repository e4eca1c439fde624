package unnamed;

/**
 * The keys that services are registered under in ServiceLocator: each service's interface.
 */
public final class ServiceKeys {

    public static Object helpTracker() {
        return HelpTracker.class;
    }

    public static Object screenOpenedHandler() {
        return ScreenOpenedHandler.class;
    }

    public static Object signInPrompt() {
        return SignInPromptTracker.class;
    }
}
