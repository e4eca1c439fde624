/*
 * Confirmation dialog for deleting a comment. showDialog packs the comment id, an item-comment
 * flag and a media type into the arguments. On confirm, the dialog tracks an event chosen by the
 * flag, asks MiDriveActions to delete the comment, then dismisses.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

public class CommentDeleteDialog extends BaseDialog {

    public static void showDialog(FragmentManager fm, long commentId, boolean isItemComment, int mediaType) {
        Bundle args = new Bundle();
        args.putLong("commentId", commentId);
        args.putBoolean("isItemComment", isItemComment);
        args.putInt("mediaType", mediaType);

        CommentDeleteDialog dialog = new CommentDeleteDialog();
        dialog.setArguments(args);
        // A null tag means the dialog cannot later be found by tag in the FragmentManager.
        dialog.show(fm, null);
    }

    @Override
    public void setupContent() {
        imageView.setImageResource(R.drawable.i_48_other_remove_red);
        titleView.setText(R.string.metadata_confirm_delete_title);
        descriptionView.setText(R.string.midrive_comments_delete_comment_confirmation_message);
        positiveButtonTitle.setTextResource(R.string.metadata_delete_button);
        positiveButtonTitle.setTextColor(getResources().getColor(R.color.red));
        negativeButton.setTextResource(R.string.delete_comment_dialog_cancel);
    }

    @Override
    public void setupButtons() {
        positiveButtonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPositiveAction() {
        // Taps are ignored unless isActive reports true, so neither tracking nor deletion runs.
        if (!isActive()) {
            return;
        }
        deleteComment();
        // A missing commentId argument falls back to Long.MIN_VALUE.
        MiDriveActions.deleteDriveComment(getActivity(), getLongArgument("commentId", Long.MIN_VALUE));
        dismiss();
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    @Override
    public void onMiddleAction() {

    }

    public final void deleteComment() {
        // Item comments track the delete event selected by mediaType, which defaults to 0; other
        // comments use the plain delete-click event.
        if (getBooleanArgument("isItemComment", false)) {
            ((MediaTypeEvent) EditorEvents.getDeleteEvent().nextAt(getIntArgument("mediaType", 0))).track();
        } else {
            EditorEvents.trackDeleteClick();
        }
    }
}
