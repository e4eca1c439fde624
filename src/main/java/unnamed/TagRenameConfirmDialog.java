/*
 * Shows a confirmation before a tag rename that merges. showDialog nests the caller's bundle under
 * one key. onCreateDialog rebuilds the rename arguments from it and shows the tag name. The merge
 * button sets the confirmed flag and sends the rename from the hosting activity, and cancel only
 * closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.brirotix.orbic.R;

public final class TagRenameConfirmDialog extends AppDialogFragment {
    public static void showDialog(androidx.fragment.app.FragmentManager manager, Bundle bundle) {
        Bundle bundle2 = new Bundle();
        // The key must match the one read by getBundleArgument in onCreateDialog, or the arguments
        // cannot be rebuilt.
        bundle2.putBundle("actionBuilder", bundle);
        TagRenameConfirmDialog dialog = new TagRenameConfirmDialog();
        dialog.setArguments(bundle2);
        dialog.show(manager, null);
    }

    
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Rebuilt on every dialog creation, so the object the button captures comes from the
        // fragment's stored arguments.
        TagRenameArgs build = new TagRenameArgs(getBundleArgument("actionBuilder"));
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.confirm_tag_rename_title);
        builder.setMessage(getString(R.string.confirm_tag_rename_body, build.getName()));
        builder.setPositiveButton(R.string.confirm_tag_rename_merge, (dialog, i) -> onMergeConfirmed(build, dialog, i));
        builder.setNegativeButton(R.string.confirm_tag_rename_cancel, null);
        return builder.create();
    }

    public final void onMergeConfirmed(TagRenameArgs tagRenameArgs, DialogInterface dialogInterface, int i) {
        // The flag is set before sending, so the resent action carries the user's confirmation.
        tagRenameArgs.setConfirmedMerge(true);
        tagRenameArgs.sendRenameAction(getActivity());
    }
}
