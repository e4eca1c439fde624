package unnamed;

import android.os.Bundle;

/**
 * Reads the bundle that RestoreFavoritesBuilder builds.
 */
public final class RestoreMediaItemsArgs {

    public final Bundle bundle;

    public RestoreMediaItemsArgs(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    /** Empty when no item was given. */
    public long[] getMediaItemIds() {
        long[] ids = bundle.getLongArray("mediaItemIds");
        return ids != null ? ids : PrimitiveArrays.EMPTY_LONG_ARRAY;
    }
}
