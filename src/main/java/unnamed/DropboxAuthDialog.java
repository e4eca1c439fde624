package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brirotix.orbic.R;

/**
 * Asks the user to sign in to Dropbox again when the listing found no linked account. The buttons
 * go to the fragment (or else the activity) that shows it, with the dialog's tag.
 */
public class DropboxAuthDialog extends DialogFragment {

    public interface Listener {
        void onNeutralClick(DropboxAuthDialog dialog, String tag);

        void onPositiveClick(DropboxAuthDialog dialog, String tag);

        void onNegativeClick(DropboxAuthDialog dialog, String tag);
    }

    public static DropboxAuthDialog newInstance() {
        return new DropboxAuthDialog();
    }

    public final Listener getListener() {
        if (getParentFragment() instanceof Listener) {
            return (Listener) getParentFragment();
        }
        return getActivity() instanceof Listener ? (Listener) getActivity() : null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dropbox_auth_dialog_title)
                .setMessage(R.string.dropbox_auth_dialog_message)
                .setPositiveButton(R.string.dropbox_auth_dialog_sign_in, (dialog, which) -> {
                    Listener listener = getListener();
                    if (listener != null) {
                        listener.onPositiveClick(this, getTag());
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    Listener listener = getListener();
                    if (listener != null) {
                        listener.onNegativeClick(this, getTag());
                    }
                })
                .create();
    }
}
