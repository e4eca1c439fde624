package unnamed;

import android.content.Context;

/**
 * Hands out the device's storage volumes, read afresh on each call so that a card put in or taken
 * out shows at once.
 */
public final class StorageVolumeRegistry {

    public static StorageVolumes get(Context context) {
        return new StorageVolumes(context.getApplicationContext());
    }
}
