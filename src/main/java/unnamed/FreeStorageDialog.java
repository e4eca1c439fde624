package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

/**
 * Shown before a delete of local copies when one of them lies in a folder that the app can't write
 * (a memory card): the path is the summary. The positive button asks the user to pick that
 * storage's folder; once access is granted it is kept, and the delete that the "actionBuilder"
 * bundle describes runs.
 */
public final class FreeStorageDialog extends BaseDialogFragment {

    public static final int REQUEST_OPEN_TREE = 1;

    public static void show(FragmentManager fm, String summary, DeleteMediaItemsBuilder builder) {
        Bundle bundle = new Bundle();
        bundle.putBundle("actionBuilder", builder.getArguments());
        bundle.putString("summary", summary);
        FreeStorageDialog dialog = new FreeStorageDialog();
        dialog.setArguments(bundle);
        dialog.show(fm, null);
    }

    @Override
    public void setupContent() {
        imageView.setImageResource(R.drawable.i_48_devices_none_red);
        titleView.setText(R.string.free_storage_dialog_title);
        descriptionView.setText(getString(R.string.free_storage_dialog_description, getArgument("summary")));
        positiveButtonTitle.setText(R.string.free_storage_dialog_allow);
        negativeButton.setText(R.string.delete_section_dialog_cancel);
    }

    @Override
    public void onPositiveAction() {
        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_OPEN_TREE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_OPEN_TREE) {
            return;
        }
        Uri tree = data != null ? data.getData() : null;
        if (resultCode != Activity.RESULT_OK || tree == null) {
            dismiss();
            return;
        }
        requireContext().getContentResolver().takePersistableUriPermission(tree,
            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        executeAction();
    }
}
