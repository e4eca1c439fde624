/*
 * Typed wrapper over a Bundle that carries a media action's folder id, media item ids, save-file
 * flag and modal flag. The setters write into the same Bundle and return this for chaining.
 * download queues ACTION_DOWNLOAD work with that Bundle, and toBundle exposes the live Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public final class MediaActionArgs {

    public final Bundle bundle;

    public MediaActionArgs(final Bundle bundle) {
        // A null bundle is replaced by an empty one, so every getter always has a Bundle to read.
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public MediaActionArgs() {
        this(null);
    }

    public long getFolderId() {
        // Long.MIN_VALUE means no folderId key is present. No setter in this class writes that
        // key.
        return bundle.getLong("folderId", Long.MIN_VALUE);
    }

    public long[] getMediaItemIds() {
        final long[] arr = bundle.getLongArray("mediaItemIds");
        // Returns the shared empty array instead of null when no ids were stored.
        return arr != null ? arr : PrimitiveArrays.EMPTY_LONG_ARRAY;
    }

    public boolean isSaveFile() {
        // A missing key reads as false, as it does for isModal.
        return bundle.getBoolean("saveFile");
    }

    public boolean isModal() {
        return bundle.getBoolean("isModal");
    }

    public MediaActionArgs setModal(final boolean isModal) {
        bundle.putBoolean("isModal", isModal);
        return this;
    }

    public MediaActionArgs setMediaItemIds(final long... ids) {
        bundle.putLongArray("mediaItemIds", ids);
        return this;
    }

    public MediaActionArgs setSaveFile(final boolean saveFile) {
        bundle.putBoolean("saveFile", saveFile);
        return this;
    }

    public void download(final Context context) {
        ActionHelper.enqueueWork(context, "ACTION_DOWNLOAD", bundle);
    }

    public Bundle toBundle() {
        return bundle;
    }
}
