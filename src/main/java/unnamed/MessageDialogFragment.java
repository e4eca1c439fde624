package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.io.Serializable;

/**
 * A dialog with a title, a message (text or resource) and up to two buttons; a zero resource id
 * leaves that part out. data is the caller's payload that the builder hands on with the dialog.
 */
public abstract class MessageDialogFragment extends DialogFragment {
    public int titleId;
    public int messageId;
    public String message;
    public int positiveButton;
    public int negativeButton;
    public Serializable data;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (titleId != 0) {
            builder.setTitle(titleId);
        }
        if (message != null) {
            builder.setMessage(message);
        } else if (messageId != 0) {
            builder.setMessage(messageId);
        }
        if (positiveButton != 0) {
            builder.setPositiveButton(positiveButton, null);
        }
        if (negativeButton != 0) {
            builder.setNegativeButton(negativeButton, null);
        }
        return builder.create();
    }
}
