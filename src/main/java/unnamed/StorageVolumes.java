package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.util.List;

/**
 * The device's storage volumes as the system lists them. A volume's id is its position in that
 * list, the primary volume first.
 */
public class StorageVolumes {
    public final List<StorageVolume> volumes;

    public StorageVolumes(Context context) {
        StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        this.volumes = manager.getStorageVolumes();
    }

    /**
     * An id the system does not list counts as not mounted.
     */
    public boolean isMounted(long storageId) {
        if (storageId < 0 || storageId >= volumes.size())
            return false;

        String state = volumes.get((int) storageId).getState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }
}
