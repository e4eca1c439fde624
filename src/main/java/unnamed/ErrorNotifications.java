package unnamed;

import com.brirotix.orbic.R;

/**
 * The red in-app notices that tell the user why a change could not reach the server.
 */
public final class ErrorNotifications {
    private ErrorNotifications() {
    }

    public static void showNetworkError() {
        new NotificationBuilder().setRedBackground().setFormattedSubtitle(R.string.error_network_text).show();
    }

    public static void showServerError() {
        new NotificationBuilder().setRedBackground()
                .setFormattedTitle(R.string.error_server_title)
                .setFormattedSubtitle(R.string.error_server_text)
                .show();
    }

    public static void showReadOnlyError() {
        new NotificationBuilder().setRedBackground().setFormattedSubtitle(R.string.error_read_only_account_text).show();
    }
}
