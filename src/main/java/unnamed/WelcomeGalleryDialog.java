package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

/**
 * The welcome dialog shown once on the gallery's first start; its dismiss listener is re-attached
 * by tag when the activity is recreated.
 */
public class WelcomeGalleryDialog extends DialogFragment {
    private DialogInterface.OnDismissListener onDismissListener;

    public static WelcomeGalleryDialog showDialog(FragmentManager fragmentManager,
                                                  DialogInterface.OnDismissListener listener, String tag) {
        WelcomeGalleryDialog dialog = new WelcomeGalleryDialog();
        dialog.setOnDismissListener(listener);
        dialog.show(fragmentManager, tag);
        return dialog;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.welcome_gallery_title)
                .setMessage(R.string.welcome_gallery_message)
                .setPositiveButton(R.string.welcome_gallery_button, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
