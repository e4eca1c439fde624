package unnamed;

import androidx.fragment.app.FragmentManager;

import com.brirotix.account.LogoutDialogFragment;

/**
 * Shows the account's confirmation dialogs over the screen, each under its class name as tag.
 */
public final class OverlayDialogs {

    private OverlayDialogs() {
    }

    /** The logout confirmation. */
    public static void show(FragmentManager fragmentManager) {
        new LogoutDialogFragment().show(fragmentManager, LogoutDialogFragment.class.getName());
    }
}
