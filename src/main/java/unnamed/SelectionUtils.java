package unnamed;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

/**
 * What an action that needs a confirmed email address shows instead while the account's address
 * is not confirmed (ConfigManager2/CacheManager's isSupported): the account confirmation dialog,
 * or, where no fragment manager is at hand, a notification naming the selection.
 */
public final class SelectionUtils {

    private SelectionUtils() {
    }

    public static void show(FragmentManager manager) {
        AccountConfirmationDialog.show(manager);
    }

    /** Creating a drive also needs a confirmed address. */
    public static void showCreateDrive(FragmentManager manager) {
        AccountConfirmationDialog.show(manager);
    }

    public static void showSelectionLimit(long[] selectedIds) {
        new NotificationBuilder()
                .setTitle(R.string.account_confirmation_title)
                .setFormattedSubtitle(R.string.account_confirmation_selection, selectedIds.length)
                .show();
    }
}
