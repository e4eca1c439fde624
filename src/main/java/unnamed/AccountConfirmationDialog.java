package unnamed;

import androidx.fragment.app.FragmentManager;

/**
 * Shown in place of an action that needs a confirmed email address while the account's is not
 * confirmed: the confirmation dialog, CollectionHelper, which can send the confirmation link again.
 */
public final class AccountConfirmationDialog {

    public static void show(FragmentManager manager) {
        CollectionHelper.show(manager);
    }
}
