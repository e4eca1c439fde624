/*
 * Reports the app's storage use: totals for the cache, files and databases directories, plus a
 * tree of cache subfolders with their sizes and entry counts. Every file size is rounded up to the
 * block size of the file system holding the data directory. measureDirectory fills a map with the
 * size of each directory under the cache, and buildSubfolderTree reads that map.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.StatFs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class StorageUsageProvider implements NamedCallable {
    public final Context context;

    public StorageUsageProvider(final Context context) {
        this.context = context;
    }

    /**
     * Post-order: each subdirectory is measured and stored before its size is added, so every
     * directory under root gets a map entry. Directory entries themselves add no bytes.
     */
    public static void measureDirectory(Map<File, Long> dst, File root, long blockSize) {

        // A root that isn't a directory gets no map entry at all.
        if (!root.isDirectory()) {
            return;
        }

        File[] subitems = root.listFiles();

        long size = 0;

        for (File fsi : subitems) {
            if (fsi.isDirectory()) {
                measureDirectory(dst, fsi, blockSize);
                Long itemSize = dst.get(fsi);
                size += itemSize;
            }

            if (fsi.isFile()) {
                long fileSize = fsi.length();
                // Example with 4096-byte blocks: 1 byte becomes 4096, 4096 stays 4096, 4097
                // becomes 8192, and 0 stays 0.
                fileSize = ((fileSize + blockSize - 1) / blockSize) * blockSize;
                size += fileSize;
            }
        }

        dst.put(root, size);
    }

    /**
     * Uses the same rounding but returns a recursive sum without recording anything; a plain file
     * returns its own rounded size, and a missing path returns 0.
     */
    public static long sizeOfDirectory(File file, long blockSize) {

        long totalSize = 0;

        if (file.isDirectory()) {
            File[] list = file.listFiles();
            for (File child : list) {
                totalSize += sizeOfDirectory(child, blockSize);
            }
        }

        if (file.isFile()) {
            long fileSize = file.length();
            fileSize = ((fileSize + blockSize - 1) / blockSize) * blockSize;
            totalSize += fileSize;
        }

        return totalSize;
    }

    public static KeyValueBuilder buildSubfolderTree(File root, Map<File, Long> dirSize) {
        KeyValueBuilder info = new KeyValueBuilder();
        for (File subitem : root.listFiles()) {
            if (!subitem.isDirectory()) {
                continue;
            }

            // The size comes from the map, so measureDirectory must already have covered root. The
            // element count includes both files and folders directly inside.
            info.put(subitem.getName(), new ByteCount(dirSize.get(subitem)) + " (" + subitem.list().length + " elements)");

            KeyValueBuilder v = buildSubfolderTree(subitem, dirSize);
            // A subfolder without subdirectories gets only its size line, with no nested "/"
            // entry.
            if (v.size() == 0) {
                continue;
            }

            info.put(subitem.getName() + '/', v);
        }
        return info;
    }

    @Override
    public KeyValueBuilder call() {

        final ApplicationInfo app = context.getApplicationInfo();
        final String appDataDir = app.dataDir;

        StatFs sf = new StatFs(appDataDir);
        // This block size is used for all three measurements.
        final long blockSize = sf.getBlockSize();

        Map<File, Long> itemSizeMap = new HashMap<>();

        File cacheDir = context.getCacheDir();

        measureDirectory(itemSizeMap, cacheDir, blockSize);

        File databaseDir = new File(appDataDir + "/databases");

        KeyValueBuilder info = new KeyValueBuilder();

        return info
                .put("cache", new ByteCount(itemSizeMap.get(cacheDir)))
                .put("files", new ByteCount(sizeOfDirectory(context.getFilesDir(), blockSize)))
                .put("databases", new ByteCount(sizeOfDirectory(databaseDir, blockSize)))
                .put("cache subfolders", buildSubfolderTree(cacheDir, itemSizeMap));
    }

    @Override
    public String getName() {
        return "Storage Usage";
    }
}
