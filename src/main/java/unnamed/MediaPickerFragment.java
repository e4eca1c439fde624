/*
 * Host screen for picking media. It shows a child picker chosen from the mode and type arguments,
 * and passes counts and select-all to that child when it is a StickerTimeline. On submit it turns
 * the chosen items into an action picked by mode. In mode 5 a camera button appears in the
 * toolbar; a capture writes to a new file whose path is kept in photoPath across recreation. A
 * successful capture result adds that file through the action builder and finishes the activity,
 * and capturePending blocks a second launch until the result arrives or the launch fails.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.brirotix.orbic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class MediaPickerFragment extends PresenterFragment implements ActionListener {

    public String photoPath;
    public ActionButton actionButton = new ActionButton(
            R.layout.action_camera_white, this::onCameraButtonClick);
    /**
     * Set by openCamera and cleared only in onCameraResult or when no camera activity is found.
     */
    public boolean capturePending = false;
    public final ActivityResultLauncher<Intent> cameraLauncher =
            ActivityResultHelper.Companion.registerFragmentResult(this, this::onCameraResult);

    private int getFragmentType() {
        // A missing or zero type maps to -1; any other value passes through.
        int type = getIntArgument("type", 0);
        return type != 0 ? getIntArgument("type", 0) : -1;
    }

    private void onCameraButtonClick(View view) {
        openCamera();
    }

    private UnitValue onCameraResult(UpdateResult result) {
        capturePending = false;

        // photoPath is null if no capture path was ever set; a cancelled or failed capture leaves
        // the activity open.
        if (result.getResultCode() == Activity.RESULT_OK && photoPath != null) {
            new AddToMiDriveArgs(getBundleArgument("actionBuilder"))
                    .setFilePath(photoPath)
                    .addToMiDrive(requireContext());

            requireActivity().finish();
        }

        return UnitValue.INSTANCE;
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        navigateToRoute("com.brirotix.app.AppFragment.ROUTE_FRAGMENT");

        ToolbarView toolbar = getDataSource();

        // Mode 5 is the only mode that gets the camera action button.
        if (getMode() == 5) {
            toolbar.setActionButtons(actionButton);
        }

        RoutedFragment fragment = getChildRoute();

        if (fragment != null) {
            fragment.setPageStyle(toolbar);
        }
    }

    public abstract void close();

    @Override
    public FragmentSpec createPresenter() {
        return PickerNavigation2.createTypedPicker(getMode(), getFragmentType());
    }

    public int getMode() {
        // Integer.MIN_VALUE when no mode argument exists, which matches no case in submitSelection
        // and so falls to its default branch.
        return getIntArgument("mode", Integer.MIN_VALUE);
    }

    public int getPrimaryCount() {
        if (!hasSelectionFragment()) {
            return 0;
        }

        return getSelectionFragment().indexOf(MediaItem2.IS_TYPE_ONE);
    }

    public final StickerTimeline getSelectionFragment() {
        return (StickerTimeline) getChildRoute();
    }

    public int getSecondaryCount() {
        if (!hasSelectionFragment()) {
            return 0;
        }

        return getSelectionFragment().indexOf(MediaItem2.IS_TYPE_TWO);
    }

    public boolean hasSelectionFragment() {
        return getChildRoute() instanceof StickerTimeline;
    }

    public boolean hasSelectionEditor() {
        return getChildRoute() instanceof FilePickerFragment;
    }

    public boolean isMultiSelectEnabled() {
        return false;
    }

    public boolean submitSelection() {
        // Returns true when the action ran, or when the mode matches no case and nothing is done.
        // Returns false when not active, there is no selection child, or a confirmation or share
        // dialog now waits for the user.
        if (!isActive() || !hasSelectionFragment()) {
            return false;
        }

        List<MediaItem2> items = ((StickerTimeline) getChildRoute()).getItems();

        ArrayList<Long> itemIds = new ArrayList<>(items.size());
        ArrayList<Long> cloudIds = new ArrayList<>(items.size());
        ArrayList<Long> localIds = new ArrayList<>(items.size());

        // Every item goes into itemIds, and also into cloudIds when its owner id is -1, else into
        // localIds; owner ids -1, 7, -1 give three, two and one ids.
        for (MediaItem2 item : items) {
            itemIds.add(item.getLocalId());

            if (item.getOwnerId() == -1L) {
                cloudIds.add(item.getLocalId());
            } else {
                localIds.add(item.getLocalId());
            }
        }

        switch (getMode()) {
            default:
                return true;
            case 1:
            case 2:
            case 13:
            case 14: {
                // Shows a server or out-of-space notice, if any, before retrying uploads for the
                // owner -1 items.
                showStorageError();
                new UploadRetrier()
                        .setMediaItemIds(Utilities.toLongArray(cloudIds))
                        .start(getContext());

                return true;
            }
            case 3:
            case 4: {
                MiCollectionActionBuilder args = new MiCollectionActionBuilder(getBundleArgument("actionBuilder"));

                args.setMediaItemId(Utilities.toLongArray(cloudIds));
                args.setKeepMediaItemIds(Utilities.toLongArray(localIds));
                args.setRequestKey(Keys.generate());

                // When the builder asks for confirmation, the dialog takes over and nothing is
                // added yet, hence false.
                if (args.needsKeepConfirmation()) {
                    FragmentLauncher.showCollectionConfirmation(getChildFragmentManager(), args.toBundle());
                    return false;
                }

                args.addToMiCollection(getContext());
                return true;
            }
            case 5:
            case 6: {
                AddToMiDriveArgs args = new AddToMiDriveArgs(getBundleArgument("actionBuilder"))
                        .setMediaItemIds(Utilities.toLongArray(cloudIds))
                        .setKeepMediaItemIds(Utilities.toLongArray(localIds));

                if (args.needsKeepConfirmation()) {
                    FragmentLauncher.showDriveConfirmation(getChildFragmentManager(), args.getArguments());
                    return false;
                }

                args.addToMiDrive(getContext());
                return true;
            }
            case 8: {
                MediaTagArgs args = new MediaTagArgs(getBundleArgument("actionBuilder"))
                        .setMediaItemIds(Utilities.toLongArray(cloudIds))
                        .setKeepMediaItemIds(Utilities.toLongArray(localIds));

                if (args.needsConfirmation()) {
                    FragmentLauncher.showTagConfirmation(getChildFragmentManager(), args.getBundle());
                    return false;
                }

                args.dispatch(getContext());
                return true;
            }
            case 9:
            case 10: {
                // Shares every selected item regardless of owner, and returns false while the
                // share dialog is open.
                ShareDialogFragment.showShareDialog(getChildFragmentManager(), Utilities.toLongArray(itemIds));
                return false;
            }
        }
    }

    public final void openCamera() {
        // Ignores taps while a capture is outstanding, so only one camera launch runs at a time.
        if (capturePending) {
            return;
        }

        capturePending = true;
        ImagePaths imagePaths = CameraFiles.createCameraImage();
        // Stored before launch so onCameraResult, and onSaveInstanceState if the fragment is
        // recreated meanwhile, know the target file.
        photoPath = imagePaths.getImageFile().getPath();
        File imageDir = imagePaths.getImageFile().getParentFile();

        // The camera app writes straight to this file, so its folder must exist first.
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Grant flags apply to URIs in the intent's data and ClipData, so the output URI is also
        // set as ClipData to let the camera app read and write it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setClipData(ClipData.newRawUri(null, imagePaths.getImageUri()));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePaths.getImageUri());

        try {
            cameraLauncher.launch(intent);
        } catch (ActivityNotFoundException e) {
            Logger5.error("FilePickerFragment", "openCamera: ", e);
            // No result will arrive, so allow another attempt
            capturePending = false;
        }
    }

    public final void showStorageError() {
        PowerPolicy service = SyncManager.getInstance().getService(PowerPolicy.class);

        if (service == null) {
            return;
        }

        NotificationBuilder notificationBuilder = new NotificationBuilder();

        // A server error takes precedence over out-of-space; with neither, no notice is shown.
        if (service.hasServerError()) {
            notificationBuilder
                    .setRedBackground()
                    .setFormattedTitle(R.string.error_server_title)
                    .setFormattedSubtitle(R.string.error_server_text)
                    .show();
        } else if (service.isOutOfSpace()) {
            notificationBuilder
                    .setRedBackground()
                    .setFormattedTitle(R.string.out_of_space_notification_title)
                    .setFormattedSubtitle(R.string.out_of_space_notification_body)
                    .show();
        }
    }

    public int getSelectedCount() {
        return hasSelectionFragment() ? getSelectionFragment().getCurrentIndex() : 0;
    }

    public int getTotalCount() {
        return hasSelectionFragment() ? getSelectionFragment().getItemCount2() : 0;
    }

    /**
     * Forwards the flag to setEditable on the child; does nothing when the child is not a
     * StickerTimeline.
     */
    public void setAllSelected(boolean allSelected) {
        if (hasSelectionFragment()) {
            getSelectionFragment().setEditable(allSelected);
        }
    }

    @Override
    public void onActionSelected(int action) {
        // Action 8 closes the picker; other actions are ignored here.
        if (action == 8) {
            close();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the pending capture path so a result arriving after recreation can still be
            // handled.
            photoPath = savedInstanceState.getString("photoPath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (photoPath != null) {
            outState.putString("photoPath", photoPath);
        }
    }

    @Override
    public boolean isChildBusy() {
        return super.isChildBusy() || isHostReady();
    }
}
