/*
 * Wraps a Bundle with chained setters and getters for collection ids, device folder ids and the
 * invisible flag, and enqueues it as a TOGGLE_COLLECTIONS_INVISIBLE action.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

/**
 * Builds the arguments for toggling the invisible flag of collections and device folders.
 */
public class ToggleInvisibleBuilder {

    public Bundle args;

    public ToggleInvisibleBuilder() {
        this(null);
    }

    public ToggleInvisibleBuilder(Bundle args) {
        // A null argument gets a new Bundle. A given Bundle is used directly, so setters write
        // into the caller's Bundle.
        this.args = (args == null) ? new Bundle() : args;
    }

    /**
     * Returns null when no ids were set.
     */
    public long[] getCollectionIds() {
        return args.getLongArray("collectionIds");
    }

    public long[] getDeviceFolderIds() {
        return args.getLongArray("deviceFolderIds");
    }

    public boolean isInvisible() {
        // Defaults to false when never set.
        return args.getBoolean("invisible", false);
    }

    public ToggleInvisibleBuilder setCollectionIds(long... collectionIds) {
        args.putLongArray("collectionIds", collectionIds);
        return this;
    }

    public ToggleInvisibleBuilder setDeviceFolderIds(long... deviceFolderIds) {
        args.putLongArray("deviceFolderIds", deviceFolderIds);
        return this;
    }

    public ToggleInvisibleBuilder setInvisible(boolean invisible) {
        args.putBoolean("invisible", invisible);
        return this;
    }

    public void dispatch(Context context) {
        // Hands the Bundle, as built so far, to ActionHelper under the action name.
        ActionHelper.enqueueWork(context, "TOGGLE_COLLECTIONS_INVISIBLE", args);
    }
}
