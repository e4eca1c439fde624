/*
 * Asks the user to confirm removing tags: showDialog wraps the caller's bundle under the
 * "actionBuilder" key, onCreateDialog rebuilds the tag ids from it, and the positive button
 * deletes the tags and ends selection mode in the parent fragment. Cancel only dismisses.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

public class RemoveTagsDialogFragment extends AppDialogFragment {


    public static void showDialog(FragmentManager manager, Bundle args) {
        Bundle arguments = new Bundle();
        // The whole bundle is nested under one key, which onCreateDialog reads back by the same
        // name; the two keys must match.
        arguments.putBundle("actionBuilder", args);
        RemoveTagsDialogFragment fragment = new RemoveTagsDialogFragment();
        fragment.setArguments(arguments);
        fragment.show(manager, null);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final TagIdsArgs args = new TagIdsArgs(getBundleArgument("actionBuilder"));
        // Exactly one id picks the singular message; zero or several ids pick the plural one.
        int messageResource = args.getTagIds().length == 1 ?
            R.string.edit_mode_confirm_remove_tags_message_one :
            R.string.edit_mode_confirm_remove_tags_message_many;
        String message = getResources().getString(messageResource);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.tag_confirm_remove);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.tag_edit_mode_remove, (dialog, which) -> onRemoveConfirmed(args, dialog, which));
        builder.setNegativeButton(R.string.delete_tag_dialog_cancel, null);

        return builder.create();
    }

    public final void onRemoveConfirmed(TagIdsArgs args, DialogInterface dialog, int which) {
        args.deleteTags(getActivity());

        // Only a SelectionFragment or DiscoverFragment parent leaves selection mode; any other
        // parent is left as it is, after the tags were deleted.
        if(getParentFragment() instanceof SelectionFragment) {
            ((SelectionFragment) getParentFragment()).setSelectionMode(false);
        }
        else if(getParentFragment() instanceof DiscoverFragment) {
            ((DiscoverFragment) getParentFragment()).exitSelectionMode();
        }
    }

}
