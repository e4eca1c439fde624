/*
 * Finds storage volume paths. getMountPoints collects the external storage directory plus the
 * mount directory of each /proc/mounts line, sorted longest first. getMountedVolumes keeps the
 * paths whose external storage state is "mounted", drops any under the primary external directory
 * and adds that directory itself. Exceptions from Environment are rethrown as WrappedException2.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class StorageUtils {
    static final String TAG = "StorageInfoProvider";

    /**
     * Matches only paths under prefix plus a separator: with prefix "/a", "/a/b" is removed but
     * "/a" and "/ab" stay. The iterator's remove needs a collection that supports removal.
     */
    public static void removeWithPrefix(Collection<String> collection, String prefix) {
        String searchedPrefix = prefix + File.separator;
        Iterator<String> it = collection.iterator();
        while (it.hasNext()) {
            if (it.next().startsWith(searchedPrefix)) {
                it.remove();
            }
        }
    }

    public static File getExternalStorage() throws WrappedException2 {
        try {
            return Environment.getExternalStorageDirectory();
        } catch (Exception e) {
            throw new WrappedException2(e.getMessage(), e);
        }
    }

    /**
     * Takes the parent directory of path relative to the first mount point that prefixes it. For
     * path "/m/dir/f" and mount point "/m", lastSep is 6 and mpLen is 2, which gives "/dir". For
     * "/m/f" both are 2, which gives the separator. A longer mount point is skipped. With no match
     * "/x/f" gives "/x", and a path with no separator past index 0 gives the separator.
     */
    public static String getRelativeParent(String path, String[] mountpoints) {
        int lastSep = path.lastIndexOf(File.separatorChar);
        if (lastSep <= 0) {
            return File.separator;
        }
        if (mountpoints == null) {
            return File.separator;
        }
        for (String mp : mountpoints) {
            if (path.startsWith(mp)) {
                int mpLen = mp.length();
                if (mpLen < lastSep) {
                    return path.substring(mpLen, lastSep);
                }
                if (mpLen == lastSep) {
                    return File.separator;
                }
            }
        }
        return path.substring(0, lastSep);
    }

    public static String[] getMountPoints() throws WrappedException2 {
        List<String> mountPoints = new ArrayList<>();
        File external = getExternalStorage();
        if (external != null) {
            mountPoints.add(external.getAbsolutePath());
        }
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/mounts"));
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }
                // The second whitespace-separated field of a /proc/mounts line is the mount
                // directory.
                String[] tokens = line.split("\\s+");
                if (tokens.length > 1) {
                    mountPoints.add(tokens[1]);
                }
            }
        } catch (IOException e) {
            // After a read failure the entries gathered so far are still sorted and returned.
            Logger5.logError(TAG, "can't read mount points", e);
        } finally {
            Utilities.closeQuietly(in);
        }
        Collections.sort(mountPoints, (left, right) -> compareLength(left, right));
        return (String[]) mountPoints.toArray(new String[mountPoints.size()]);
    }

    /**
     * Orders longer strings first: "/mnt/sd" against "/mnt" gives -1, equal lengths give 0.
     */
    public static int compareLength(String first, String second) {
        int len2 = second.length();
        int len1 = first.length();
        if (len2 < len1) {
            return -1;
        }
        return len2 == len1 ? 0 : 1;
    }

    public static String getStorageState(File path) throws WrappedException2 {
        try {
            return Environment.getExternalStorageState(path);
        } catch (Exception e) {
            throw new WrappedException2(e.getMessage(), e);
        }
    }

    public static String[] getVolumePaths(Context context) throws WrappedException2 {
        String[] mountPoints = getMountPoints();
        String[] volumes = getMountedVolumes(mountPoints);
        Logger5.logFormatted(TAG, "volumes=%s mountPoints=%s", Logger5.describe(volumes), Logger5.describe(mountPoints));
        return volumes;
    }

    public static String[] getMountedVolumes(String[] mountPoints) throws WrappedException2 {
        // The HashSet drops duplicate paths, so the returned order is unspecified.
        Set<String> volumes = new HashSet<>();
        for (String mp : mountPoints) {
            if (ObjectUtils.equalsNullSafe(getStorageState(new File(mp)), "mounted")) {
                volumes.add(mp);
            }
        }
        File external = getExternalStorage();
        if (external != null) {
            // Subpaths of the primary external directory are removed, then the directory is added
            // back so it appears exactly once.
            removeWithPrefix(volumes, external.getAbsolutePath());
            volumes.add(external.getAbsolutePath());
        }
        return (String[]) volumes.toArray(new String[volumes.size()]);
    }

    public static boolean isEmulatedStorage(String mountPoint) {
        return Environment.isExternalStorageEmulated(new File(mountPoint));
    }
}
