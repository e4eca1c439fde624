package unnamed;

/**
 * The notices that tell the user why a request could not start or reach the server, under the
 * names that the restore screen and This Day's loader call; ErrorNotifications shows them.
 */
public final class DialogLauncher {

    private DialogLauncher() {
    }

    /** A restore needs the network to download the backup: shown when it has none. */
    public static void show() {
        ErrorNotifications.showNetworkError();
    }

    public static void showNetworkError() {
        ErrorNotifications.showNetworkError();
    }

    public static void showServerError() {
        ErrorNotifications.showServerError();
    }
}
