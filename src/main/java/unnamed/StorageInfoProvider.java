/*
 * Collects a storage report named "Storage" as nested KeyValueBuilder entries. call describes the
 * external storage directory, the system root directory and the app's files directory, then each
 * extra volume path from StorageUtils. describeVolume records the path, total and free space, and
 * three Environment status queries. Each query returns the thrown exception's simple class name
 * instead of a value, so one failing status query does not abort the report.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageInfoProvider implements NamedCallable {

    public final Context context;

    public StorageInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public KeyValueBuilder call() throws WrappedException2 {
        File primaryDir = Environment.getExternalStorageDirectory();
        File rootDir = Environment.getRootDirectory();
        File filesDir = this.context.getFilesDir();
        KeyValueBuilder info = new KeyValueBuilder()
                .put("primary", this.describeVolume(primaryDir))
                .put("internal", this.describeVolume(rootDir))
                .put("files", this.describeVolume(filesDir));

        // Every extra volume is put under the same "volume" key, so how KeyValueBuilder treats
        // repeated keys decides whether all of them are kept.
        String[] volumePaths = StorageUtils.getVolumePaths(this.context);
        // A null path array skips only the extra volumes; the three fixed entries are still
        // returned.
        if(volumePaths != null) {
            for(String path: volumePaths) {
                File volume = new File(path);
                info.put("volume", this.describeVolume(volume));
            }
        }
        return info;
    }

    @Override
    public String getName() {
        return "Storage";
    }

    public final KeyValueBuilder describeVolume(File volume) {
        KeyValueBuilder result = new KeyValueBuilder();
        result.put("path", volume.getPath());
        // Sizes are wrapped in ByteCount. File.getTotalSpace and getFreeSpace return 0 for a path
        // that names no partition, and that 0 is reported as is.
        result.put("total", new ByteCount(volume.getTotalSpace()));
        result.put("free", new ByteCount(volume.getFreeSpace()));
        result.put("state", this.getStorageState(volume));
        result.put("emulated", this.getEmulatedStatus(volume));
        result.put("removable", this.getRemovableStatus(volume));
        return result;
    }

    public final String getStorageState(File volume) {
        try {
            return Environment.getExternalStorageState(volume);
        }
        catch(Exception e) {
            // For example, an IllegalArgumentException becomes the string
            // "IllegalArgumentException" under the "state" key.
            return e.getClass().getSimpleName();
        }
    }

    public final String getEmulatedStatus(File volume) {
        try {
            return Environment.isExternalStorageEmulated(volume) ? "yes" : "no";
        }
        catch(Exception e) {
            return e.getClass().getSimpleName();
        }
    }

    public final String getRemovableStatus(File volume) {
        try {
            return Environment.isExternalStorageRemovable(volume) ? "yes" : "no";
        }
        catch(Exception e) {
            return e.getClass().getSimpleName();
        }
    }
}
