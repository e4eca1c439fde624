/*
 * Builds a one-button alert dialog whose text comes from public fields set before it is shown: an
 * optional LocalizedException, a title resource, and a message given as a resource id or a plain
 * string. The static factories fill these fields through ErrorDialogFragment's builder, and
 * pressing the button dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.brirotix.orbic.R;

public abstract class AlertDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * When set, this gives a title from getCode() if that is nonzero, and a message formatted
     * against the activity.
     */
    public LocalizedException textSource;
    public int messageResId;
    public String messageText;
    public int titleResId;
    public int buttonTextResId = R.string.ok;

    public static AlertDialogFragment newInstanceWithResIds(int titleResId, int messageResId) {
        return ErrorDialogFragment.builder()
                                  .setTitleId(titleResId)
                                  .setMessageId(messageResId)
                                  .build();
    }

    public static AlertDialogFragment newInstanceWithMessage(LocalizedException exception) {
        return ErrorDialogFragment.builder().setUserException(exception).build();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses only while resumed, so a click that arrives after the fragment's state has
        // been saved does not dismiss it.
        if (isResumed()) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (textSource != null) {
            if (textSource.getCode() != 0) {
                builder.setTitle(textSource.getCode());
            }
            builder.setMessage(textSource.formatMessage(getActivity()));
        }

        // Later setters win. A nonzero titleResId replaces the exception's title, and a nonzero
        // messageResId beats both messageText and the exception's message. For example, with
        // textSource set, messageResId 0 and messageText non-null, messageText is shown.
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }

        if (messageResId != 0) {
            builder.setMessage(messageResId);
        } else if (messageText != null) {
            builder.setMessage(messageText);
        }

        builder.setPositiveButton(buttonTextResId, this);
        return builder.create();
    }

}
