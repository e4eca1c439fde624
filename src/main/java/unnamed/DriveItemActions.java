package unnamed;

public final class DriveItemActions {
    public static void launchDriveDialog(androidx.fragment.app.FragmentManager activity, boolean modalDialog, final long... mediaItemIds) {
        ShareDialog.show(activity, mediaItemIds, modalDialog, null, new MediaActionArgs().setMediaItemIds(mediaItemIds).setModal(modalDialog).setSaveFile(true));
    }

    public static void launchDriveDialogIds(androidx.fragment.app.FragmentManager activity, final long... mediaItemIds) {
        DriveItemActions.launchDriveDialog(activity, false, mediaItemIds);
    }

    public static void launchDriveDialogItems(androidx.fragment.app.FragmentManager activity, final MediaItem2... mediaItems) {
        // Collects each item's local id in order; this path always opens the dialog as non-modal.
        final long[] mediaItemIds = new long[mediaItems.length];
        for (int i = 0; i < mediaItems.length; ++i) {
            mediaItemIds[i] = mediaItems[i].getLocalId();
        }
        DriveItemActions.launchDriveDialogIds(activity, mediaItemIds);
    }
}
