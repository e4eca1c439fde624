/*
 * The folder id arrives through the arguments that show5 sets. On creation the dialog starts a
 * summary loader and delays showing itself. onSummaryLoaded either dismisses when there is no
 * item, or refreshes the description and shows the dialog. Each button records a pending action
 * and dismisses; onAnimationFinished then uploads, opens the folder, or does nothing.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SectionRoutes;

/**
 * Displays info about not uploaded items in a device folder, allows uploading them and
 * opening the folder
 */
public class NotUploadedDialogFragment extends BaseDialog implements UploadSummaryLoader.LoaderHost {

    /**
     * This sentinel means no action was chosen, so the negative button or any other dismissal
     * triggers nothing further.
     */
    private static final int PENDING_ACTION_NONE = Integer.MIN_VALUE;
    private static final int PENDING_ACTION_UPLOAD = 1;
    private static final int PENDING_ACTION_OPEN = 2;

    private static final String TAG = "NotUploadedDialogFragment";
    private static final String KEY_DEVICE_FOLDER_ID = "KEY_DEVICE_FOLDER_ID";

    public long deviceFolderId;
    public int pendingAction = PENDING_ACTION_NONE;
    public LoaderHolder summary;

    public static void show5(androidx.fragment.app.FragmentManager fragmentManager, long id) {
        NotUploadedDialogFragment fragment = new NotUploadedDialogFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_DEVICE_FOLDER_ID, id);
        fragment.setArguments(args);
        fragment.show(fragmentManager, TAG);
    }

    private void readArguments() {
        Bundle args = getArguments();
        // Long.MIN_VALUE marks a missing id; getArguments must be non-null, which show5 ensures.
        deviceFolderId = args.getLong(KEY_DEVICE_FOLDER_ID, Long.MIN_VALUE);
    }

    public final void updateDescription() {
        // Until the summary arrives there is no title, so refreshViews leaves the description as
        // it is.
        if (summary == null || summary.loader == null) {
            return;
        }
        final MediaItem7 mediaItem = summary.loader;
        final String deviceFolderTitle = mediaItem.getTitle();
        setupHtmlTagHandler();
        // The folder's title is inserted into the HTML description string resource.
        descriptionView.setStringHtml(R.string.no_uploaded_dialog_description, deviceFolderTitle);
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        updateDescription();
    }

    @Override
    public void onSummaryLoaded(LoaderHolder holder) {
        summary = holder;
        // A null holder or a holder without an item means there is nothing to describe, so the
        // dialog closes.
        if (summary == null || summary.loader == null) {
            dismiss();
        } else {
            invalidate();
            showDialog();
        }
    }

    @Override
    public void onAnimationFinished() {
        // The chosen action runs after the dialog is dismissed. Opening uses the loaded item's id;
        // uploading uses deviceFolderId.
        dismissAllowingStateLoss();
        switch (pendingAction) {
            case PENDING_ACTION_UPLOAD:
                uploadToDevice();
                break;
            case PENDING_ACTION_OPEN:
                openFolder();
                break;
        }
    }

    @Override
    public long getMediaItemId() {
        return deviceFolderId;
    }

    // ------
    // ANDROID LIFECYCLE

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        // Delayed showing keeps the dialog hidden until onSummaryLoaded calls showDialog.
        setDelayedShow(true);
        UploadSummaryLoader.startLoader(this);
    }

    // ------
    // ACTION BUTTONS LISTENER

    @Override
    public void onMiddleAction() {
        // Only the action is recorded here; it runs in onAnimationFinished once the dismissal
        // finishes.
        pendingAction = PENDING_ACTION_OPEN;
        dismiss();
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    @Override
    public void onPositiveAction() {
        pendingAction = PENDING_ACTION_UPLOAD;
        dismiss();
    }

    @Override
    public void setupContent() {
        imageView.setImageResource(R.drawable.i_48_clouds_no_sync_green);
        titleView.setTextResource(R.string.no_uploaded_dialog_title);
        positiveButtonTitle.setTextResource(R.string.no_uploaded_dialog_positive_button_text);
        middleButton.setTextResource(R.string.no_uploaded_dialog_middle_button_text);
        middleButton.setTextColor(getResources().getColor(R.color.accent));
        negativeButton.setTextResource(R.string.no_uploaded_dialog_negative_button_text);
    }

    @Override
    public void setupButtons() {
        positiveButtonLayout.setVisibility(View.VISIBLE);
        middleButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public final void openFolder() {
        // Turns off selection mode in the parent fragment before navigating away.
        if (getParentFragment() instanceof SelectionFragment) {
            ((SelectionFragment)getParentFragment()).setSelectionMode(false);
        }
        // Reads the loaded item's id, so the summary must already have been loaded.
        long folderId = summary.loader.getItemId();
        FragmentSpec routePath;
        // Tablets use the focus-id route; other devices use the plain folder route.
        if (Utilities.isTabletContext(getContext())) {
            routePath = SectionRoutes.DeviceFolderRoutes.folderFocusIdRoute(folderId);
        } else {
            routePath = SectionRoutes.DeviceFolderRoutes.folderRoute(folderId);
        }
        navigateToRoute(routePath);
    }

    public final void uploadToDevice() {
        // Starts an upload retry for this dialog's folder id, using the dialog's current context.
        new UploadRetrier()
                .setFolderId(deviceFolderId)
                .start(getContext());
    }
}
