package unnamed;

/**
 * The service, registered under ServiceKeys.helpTracker(), that is told each time the help page
 * is opened.
 */
public interface HelpTracker {

    void onHelpOpened();
}
