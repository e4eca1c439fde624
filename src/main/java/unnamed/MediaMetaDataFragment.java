package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * The media viewer's metadata panel: the item's caption, date, place, camera and video details,
 * with caption editing where the viewer allows it and delete from the toolbar.
 */
public final class MediaMetaDataFragment extends MetadataFragment {
    /** Off for items seen through a shared link: their caption is not the viewer's to change. */
    public boolean editingEnabled = true;

    public void setEditingEnabled(boolean editingEnabled) {
        this.editingEnabled = editingEnabled;
    }

    @Override
    public void onMetaDataLoaded() {
        final FileMetadata data = metaData;
        loadProgress.setVisibility(View.GONE);
        captionContent.setTextString(data.title);
        captionEdit.setText(data.title);
        captionEditButton.setVisibility(editingEnabled && !data.readOnly ? View.VISIBLE : View.GONE);

        // The loaders (SyncMetaDataLoader, UriMetadataProvider) put the formatted date in subtitle (hidden marks
        // that it holds one), the path in mimeType and the camera's make and model in location.
        dateTakenContainer.setVisibility(data.hidden ? View.VISIBLE : View.GONE);
        dateTaken.setTextString(data.subtitle);
        localPathContainer.setVisibility(StringUtils.isEmpty(data.mimeType) ? View.GONE : View.VISIBLE);
        localPath.setTextString(data.mimeType);

        // The file's size is in cover, its dimensions in description (shared marks them) and a video's bitrate in
        // parentItem (offline marks it).
        fileSize.setText(data.cover);
        fileDimensionsContainer.setVisibility(data.shared ? View.VISIBLE : View.GONE);
        fileDimensions.setTextString(data.description);
        bitrateContainer.setVisibility(data.offline ? View.VISIBLE : View.GONE);
        bitrate.setText(data.parentItem);

        cameraInfoSection.setVisibility(data.hasCameraInfo ? View.VISIBLE : View.GONE);
        cameraModel.setTextString(data.location);
        cameraLens.setTextString(data.lens);
        cameraFNumber.setTextString(data.aperture);
        cameraExposureTime.setTextString(data.exposure);
        cameraIso.setTextString(data.iso);
        cameraFocalLength.setTextString(data.focalLength);
        cameraFlash.setTextString(data.flash);
        cameraOrientation.setTextString(data.orientation);
        cameraMeteringMode.setTextString(data.meteringMode);
        cameraWhiteBalance.setTextString(data.shutter);

        videoDataContainer.setVisibility(data.video ? View.VISIBLE : View.GONE);
        durationContainer.setVisibility(data.video ? View.VISIBLE : View.GONE);
        duration.setTextString(data.duration);

        userInfo.setVisibility(data.hasAuthor ? View.VISIBLE : View.GONE);
        userName.setTextString(data.author);

        // The place is looked up from the item's coordinates; an item without them shows none.
        if (!Double.isInfinite(data.latitude) && !Double.isInfinite(data.longitude)) {
            Bundle args = new Bundle();
            args.putDouble("latitude", data.latitude);
            args.putDouble("longitude", data.longitude);
            loadLocation(args);
        } else {
            onLocationLoaded(null);
        }
    }

    @Override
    public void onDeleteRequested() {
        new DeleteMediaItemsBuilder()
                .setMediaItemIds(itemId)
                .setFromScreen(Keys.mediaMetadata())
                .startDelete(requireContext());
        onNavigateBack();
    }

    @Override
    public void onEditRequested() {
        setEditMode(true);
    }

    @Override
    public void onEditStopRequested() {
        setEditMode(false);
    }

    /** Leaving the caption field shows the caption again; Done saves it. */
    @Override
    public void onEditFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            setEditMode(false);
        }
    }

    /** Back from the panel is the viewer's back, which closes the panel. */
    @Override
    public void onNavigateBack() {
        requireActivity().onBackPressed();
    }
}
