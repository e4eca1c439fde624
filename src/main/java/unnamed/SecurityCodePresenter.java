package unnamed;

/**
 * Drives a SecurityCodeCheckView between the screen's onStart and onStop.
 */
public interface SecurityCodePresenter {

    void start();

    void stop();

    /** A navigation that no child route of the screen handled. */
    void onNavigationUnhandled();
}
