package unnamed;

/**
 * The service, registered under ServiceKeys.screenOpenedHandler(), that is told when a settings
 * screen has opened.
 */
public interface ScreenOpenedHandler {

    void onScreenOpened();
}
