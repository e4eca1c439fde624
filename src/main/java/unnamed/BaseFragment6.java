package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.fragment.app.Fragment;

/**
 * Base of the tip settings dialog: it offers three choices and reports the one taken, under the
 * dialog's tag, to the Listener that shows it (its parent fragment, else its activity), then
 * closes. Closing or cancelling it without a choice reports a failure. Only the first choice
 * counts: after it, isSelectionEnabled is false.
 */
public abstract class BaseFragment6 extends AppDialogFragment {

    public interface Listener {
        /** The remaining tips are to be shown. */
        void onSyncCompleted(BaseFragment6 sender, String name);

        /** Closed without a choice. */
        void onSyncFailed(BaseFragment6 sender, String name);

        /** All the tips are to be shown again. */
        void onSyncSucceeded(BaseFragment6 sender, String name);
    }

    public boolean choiceMade;

    /** True while the dialog is up and no choice has been taken. */
    public boolean isSelectionEnabled() {
        return isAdded() && !choiceMade;
    }

    public Listener getListener() {
        Fragment parent = getParentFragment();
        if (parent instanceof Listener) {
            return (Listener) parent;
        }
        return getActivity() instanceof Listener ? (Listener) getActivity() : null;
    }

    /** The dialog draws its own background over a clear window. */
    public void populateContent() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void onRemainingClicked() {
        choose(0);
    }

    public void onSeeAllClicked() {
        choose(1);
    }

    public void onCloseClicked() {
        choose(2);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        choose(2);
    }

    /** 0: remaining tips, 1: all tips, 2: none. */
    public final void choose(int choice) {
        if (!isSelectionEnabled()) {
            return;
        }
        choiceMade = true;
        Listener listener = getListener();
        if (listener != null) {
            if (choice == 0) {
                listener.onSyncCompleted(this, getTag());
            } else if (choice == 1) {
                listener.onSyncSucceeded(this, getTag());
            } else {
                listener.onSyncFailed(this, getTag());
            }
        }
        dismissAllowingStateLoss();
    }
}
