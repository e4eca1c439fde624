/*
 * Holds the arguments of an add-to-MiDrive action in a Bundle, set through chained setters and
 * read back through getters that fill in defaults. The same Bundle object is handed to the queued
 * background action, the pickers, the info dialog and the drive list or phone activity, so every
 * key set here is what those receivers see. addToMiDrive first posts an event when the add came
 * from drag and drop, then records an analytics event, then enqueues the work. startAddToMiDrive
 * shows a restriction dialog instead of launching when a restriction applies.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brirotix.midrive.list.AddToMiDrivePhoneActivity;
import com.brirotix.picker.FilePickerActivity;
import com.brirotix.picker.tablet.TabletPickerActivity;
import com.brirotix.sync.ActionHelper;

/**
 * ADD_TO_MI_DRIVE parameters.
 */
public class AddToMiDriveArgs {
    public final Bundle bundle;

    public AddToMiDriveArgs() {
        // Passing null makes the other constructor create a fresh empty Bundle.
        this(null);
    }

    public AddToMiDriveArgs(Bundle bundle) {
        // A given Bundle is kept and written to directly, so the setters also change the caller's
        // Bundle.
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    /** Queues the add-to-MiDrive action with these arguments. */
    public void addToMiDrive(Context context) {
        // The drag-and-drop event is posted before the work is queued.
        if (isFromDragAndDrop()) {
            postAddToMiDriveEvent();
        }
        // The same name and value 1000 are tracked on every call, whatever the item count.
        Analytics.getInstance(context).getTracker()
                .track("MiDriveAddItems", 1000L);
        ActionHelper.enqueueWork(context, "ACTION_ADD_TO_MI_DRIVE", bundle);
    }

    public Bundle getArguments() {
        return bundle;
    }

    public AddToMiDriveArgs setFilePath(String filePath) {
        bundle.putString("filePath", filePath);
        return this;
    }

    public AddToMiDriveArgs setFromDragAndDrop(boolean fromDragAndDrop) {
        bundle.putBoolean("fromDragAndDrop", fromDragAndDrop);
        return this;
    }

    public AddToMiDriveArgs setFromScreen(Keys fromScreen) {
        // Keys stores itself under "fromScreen"; getFromScreen reads it back through
        // Keys.fromBundle.
        Keys.putInBundle(bundle, "fromScreen", fromScreen);
        return this;
    }

    public AddToMiDriveArgs setKeepConfirmed(boolean keepConfirmed) {
        bundle.putBoolean("keepConfirmed", keepConfirmed);
        return this;
    }

    public AddToMiDriveArgs setKeepMediaItemIds(long... keepMediaItemIds) {
        bundle.putLongArray("keepMediaItemIds", keepMediaItemIds);
        return this;
    }

    public AddToMiDriveArgs setMediaItemIds(long... mediaItemIds) {
        bundle.putLongArray("mediaItemIds", mediaItemIds);
        return this;
    }

    public AddToMiDriveArgs setMiDriveIds(long... miDriveIds) {
        bundle.putLongArray("miDriveIds", miDriveIds);
        return this;
    }

    /** The way the viewer started this add (menu, drag and drop), by its name. */
    public AddToMiDriveArgs setSource(ActionSource source) {
        // Stored as its name string; source must not be null, since getName is called on it.
        bundle.putString("source", source.getName());
        return this;
    }

    public AddToMiDriveArgs setSkipNotification(boolean skipNotification) {
        bundle.putBoolean("skipNotification", skipNotification);
        return this;
    }

    public AddToMiDriveArgs setTextCardIds(long... textCardIds) {
        bundle.putLongArray("textCardIds", textCardIds);
        return this;
    }

    public boolean needsKeepConfirmation() {
        // Confirmation is needed only while "keepConfirmed" has never been set and there is at
        // least one keep id. Setting keepConfirmed to false still counts as answered, because only
        // the key's presence is checked.
        return !bundle.containsKey("keepConfirmed") && getKeepMediaItemIds().length != 0;
    }

    public boolean hasNoMiDriveIds() {
        // Checks only whether the key is present: an empty array set through setMiDriveIds()
        // counts as having ids.
        return !bundle.containsKey("miDriveIds");
    }

    public String getFilePath() {
        return bundle.getString("filePath", null);
    }

    public Keys getFromScreen() {
        return Keys.fromBundle(bundle, "fromScreen");
    }

    public long[] getKeepMediaItemIds() {
        long[] mediaItemIds = bundle.getLongArray("keepMediaItemIds");
        // A missing key yields the constant empty array, so callers can read length without a null
        // check.
        return mediaItemIds == null ? PrimitiveArrays.EMPTY_LONG_ARRAY : mediaItemIds;
    }

    public long[] getMediaItemIds() {
        long[] mediaItemIds = bundle.getLongArray("mediaItemIds");
        return mediaItemIds == null ? PrimitiveArrays.EMPTY_LONG_ARRAY : mediaItemIds;
    }

    public long[] getMiDriveIds() {
        long[] miDriveIds = bundle.getLongArray("miDriveIds");
        return miDriveIds == null ? PrimitiveArrays.EMPTY_LONG_ARRAY : miDriveIds;
    }

    public long[] getTextCardIds() {
        long[] textCardIds = bundle.getLongArray("textCardIds");
        return textCardIds == null ? PrimitiveArrays.EMPTY_LONG_ARRAY : textCardIds;
    }

    public int getItemCount() {
        // Counts keep ids, media ids and text card ids, plus one for a file path; miDriveIds are
        // not counted. For example, 2 keep ids, 3 media ids, no text cards and a file path give 6.
        return getKeepMediaItemIds().length + getMediaItemIds().length + getTextCardIds().length + (getFilePath() == null ? 0 : 1);
    }

    public boolean isFromDragAndDrop() {
        return bundle.getBoolean("fromDragAndDrop", false);
    }

    public boolean isKeepConfirmed() {
        return bundle.getBoolean("keepConfirmed", false);
    }

    public boolean isSkipNotification() {
        return bundle.getBoolean("skipNotification", false);
    }

    public void startPicker(RoutedFragment redirectTarget,
                            boolean coverSelectable,
                            String tag) {
        //check context for proper flow
        Context context = redirectTarget.getContext();
        // Tablets get the tablet picker with the tag; phones get the album picker, and the tag
        // goes unused.
        if (Utilities.isTabletContext(context)) {
            TabletPickerActivity.startPickerModeFive(redirectTarget, bundle, tag);
        } else {
            FilePickerActivity.startAlbumPicker(redirectTarget, bundle);
        }
    }

    public void showInfo(androidx.fragment.app.FragmentManager fm) {
        FragmentLauncher.show(fm, bundle);
    }

    /** Starts drive list for drive picking (tablet) or activity for phone. */
    public void startAddToMiDrive(Activity activity, androidx.fragment.app.FragmentManager fm) {
        RestrictionManager provider = RestrictionManager.getInstance();
        // When restricted, only the dialog is shown and nothing is launched.
        if (provider.isRestricted()) {
            RestrictedDialog.show(fm);
        } else {
            // This path passes no result launcher.
            launchAddToMiDrive(activity, fm, null);
        }
    }

    /** Starts drive list for drive picking (tablet) or activity for phone. */
    public void launchAddToMiDrive(Activity activity, androidx.fragment.app.FragmentManager fm, ActivityResultLauncher<Intent> launcher) {
        // On tablets the launcher argument is not used.
        if (Utilities.isTabletContext(activity)) {
            DriveListPopup.showDriveList(fm, bundle);
        } else {
            AddToMiDrivePhoneActivity.start(activity, bundle, launcher);
        }
    }

    public final void postAddToMiDriveEvent() {
        // Posts the drive ids as a list, with null as the second argument and the addToMiDrive
        // event type.
        EventBus2.getDefault().post(new IdCollectionRequest(Utilities.toLongList(getMiDriveIds()), null, EventType.addToMiDrive));
    }
}
