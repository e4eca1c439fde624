/*
 * Typed wrapper over a Bundle of arguments for acting on media items: ids to process, ids to keep,
 * a collection id, a source screen and a target intent. Setters write into the one Bundle and
 * return this for chaining, and getters supply defaults for absent keys. share and show hand that
 * same Bundle to a background work action or to a dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

import java.util.Collection;

public final class MediaItemsArgs {
    public final Bundle arguments;

    public MediaItemsArgs() {
        this(null);
    }

    /**
     * Wraps the given Bundle itself, so setters also change the caller's Bundle; null starts an
     * empty one.
     */
    public MediaItemsArgs(Bundle args) {
        arguments = args != null ? args : new Bundle();
    }

    public Bundle getBundle() {
        return arguments;
    }

    public static MediaItemsArgs ofMediaItems(Collection<MediaItem2> items) {
        long[] ids = new long[items.size()];
        // Starts at -1 because the index is pre-incremented, so the first id lands at 0; an empty
        // collection still stores an empty array.
        int i = -1;
        for (MediaItem2 item : items) {
            ids[++i] = item.getLocalId();
        }
        return new MediaItemsArgs().setMediaItemIds(ids);
    }

    public MediaItemsArgs setFromDragAndDrop(boolean fromDragAndDrop) {
        arguments.putBoolean("fromDragAndDrop", fromDragAndDrop);
        return this;
    }

    public MediaItemsArgs setFromScreen(Keys fromScreen) {
        Keys.putInBundle(arguments, "from_screen", fromScreen);
        return this;
    }

    public MediaItemsArgs setKeepConfirmed(boolean keepConfirmed) {
        arguments.putBoolean("keepConfirmed", keepConfirmed);
        return this;
    }

    public MediaItemsArgs setKeepMediaItemIds(long... ids) {
        arguments.putLongArray("keepMediaItemIds", ids);
        return this;
    }

    public long[] getKeepMediaItemIds() {
        long[] ids = arguments.getLongArray("keepMediaItemIds");
        return ids != null ? ids : PrimitiveArrays.EMPTY_LONG_ARRAY;
    }

    public boolean needsKeepConfirmation() {
        // Any stored keepConfirmed value, even false, counts as answered. Example: keep ids {5}
        // with no keepConfirmed key gives true, and after setKeepConfirmed(false) it gives false.
        return !arguments.containsKey("keepConfirmed") && getKeepMediaItemIds().length != 0;
    }

    public MediaItemsArgs setMediaItemIds(long... ids) {
        arguments.putLongArray("mediaItemIds", ids);
        return this;
    }

    public long[] getMediaItemIds() {
        long[] ids = arguments.getLongArray("mediaItemIds");
        return ids != null ? ids : PrimitiveArrays.EMPTY_LONG_ARRAY;
    }

    public boolean hasMediaItems() {
        // Checks key presence only, so an empty id array still counts as having media items.
        return arguments.containsKey("mediaItemIds") ||
                arguments.containsKey("keepMediaItemIds");
    }

    public MediaItemsArgs setCollectionId(long collectionId) {
        arguments.putLong("collectionId", collectionId);
        return this;
    }

    // Long.MIN_VALUE marks a missing collection id
    public long getCollectionId() {
        return arguments.getLong("collectionId", Long.MIN_VALUE);
    }

    public boolean hasCollectionId() {
        // An id explicitly set to Long.MIN_VALUE also reads as missing.
        return getCollectionId() != Long.MIN_VALUE;
    }

    public MediaItemsArgs setTargetIntent(Intent targetIntent) {
        arguments.putParcelable("targetIntent", targetIntent);
        return this;
    }

    public Keys getFromScreen() {
        return Keys.fromBundle(arguments, "from_screen");
    }

    public void share(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_SHARE_LINK", arguments);
    }

    public Intent getTargetIntent() {
        return (Intent) arguments.getParcelable("targetIntent");
    }

    public int getItemCount() {
        // Example: three ids and two keep ids give 5; an absent array counts as 0.
        return getMediaItemIds().length + getKeepMediaItemIds().length;
    }

    public boolean isKeepConfirmed() {
        return arguments.getBoolean("keepConfirmed", false);
    }

    public void show(androidx.fragment.app.FragmentManager fragmentManager) {
        ShareDialogFragment2.showDialog(fragmentManager, arguments);
    }
}
