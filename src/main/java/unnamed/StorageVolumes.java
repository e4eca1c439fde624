package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.List;

/**
 * The device's storage volumes as the system lists them. A volume's id is its position in that
 * list, the primary volume first.
 */
public class StorageVolumes {
    public final StorageManager manager;
    public final List<StorageVolume> volumes;

    public StorageVolumes(Context context) {
        this.manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        this.volumes = manager.getStorageVolumes();
    }

    /** The id of the volume that holds the file, or null when no listed volume holds it. */
    public Long idOf(File file) {
        StorageVolume volume = manager.getStorageVolume(file);
        int index = volume != null ? volumes.indexOf(volume) : -1;
        return index >= 0 ? Long.valueOf(index) : null;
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
