/*
 * Asks the user to confirm downloading a media item for editing. On confirmation it posts a
 * download request carrying the edit type, opens the drive dialog for the item, and closes. show2
 * stores the item id and edit type as fragment arguments, and onCreate reads them back into
 * fields. setupButtons and setupContent reduce the base dialog to a title plus an OK and a Cancel
 * button.
 */
package com.brirotix.mediaviewer;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.AppFragment;

import com.brirotix.orbic.R;

import unnamed.BaseDialog;
import unnamed.ContextColors;
import unnamed.DriveItemActions;
import unnamed.EventDispatcher;

public final class DownloadForEditingDialog extends BaseDialog {
    public long mediaItemId;
    public int type;

    /**
     * The id and type go into the fragment's argument Bundle rather than straight into the fields,
     * so onCreate reads them back from there.
     */
    public static void show2(FragmentManager fm, long mediaId, int editType) {
        AppFragment dlg = new DownloadForEditingDialog();
        Bundle args = new Bundle();
        args.putLong("mediaItemId", mediaId);
        args.putInt("type", editType);
        dlg.setArguments(args);

        // Added with a null tag, so no later lookup by tag will find this dialog.
        fm.beginTransaction()
                .add(dlg, null)
                .commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mediaItemId = args.getLong("mediaItemId");
            type = args.getInt("type");
        } else {
            // Without arguments there is no item to act on, so the dialog closes at once and both
            // fields keep their default of 0.
            dismiss();
        }
    }

    /**
     * Nothing happens here; setupButtons only makes the positive and negative buttons visible.
     */
    @Override
    public void onMiddleAction() {

    }

    /**
     * The event is posted before the drive dialog opens, and the dialog dismisses itself only
     * after using its fragment manager for that launch.
     */
    @Override
    public void onPositiveAction() {
        // 1. Dispatch event
        EventDispatcher.getDefault().post(new MediaPagerFragment.DownloadRequest(type));
        // 2. Download
        DriveItemActions.launchDriveDialog(getFragmentManager(), true, mediaItemId);
        // 3. Close dialog
        dismiss();
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    @Override
    public void setupButtons() {
        // Only the title and the two action buttons stay in view.
        descriptionView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);

        positiveButtonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupContent() {
        titleView.setTextResource(R.string.download_for_editing_dialog_body);
        positiveButtonTitle.setTextResource(R.string.ok);
        positiveButtonTitle.setTextColor(ContextColors.getColor(getContext(), R.color.accent));
        negativeButton.setTextResource(R.string.cancel);
    }
}
