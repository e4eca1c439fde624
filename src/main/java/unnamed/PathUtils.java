/*
 * Works on path strings through java.io.File. It finds a parent path, tests for root paths, and
 * decides whether one path lies beneath another by walking up its parents.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * Provides set of util functions for local file system paths manipulation.
 */

public final class PathUtils {

    public static String getParentPath(String path) {
        if (TextUtils.isEmpty(path) || isRootPath(path)) {
            return null;
        }
        File parent = new File(path).getParentFile();
        String parentParentPath = parent.getParent();

        // A parent that is itself a root comes back as an empty string. For "/a" the parent is
        // "/", whose own parent is null, so the result is "". For "/a/b" the result is "/a".
        return (parentParentPath != null) ? parent.getPath() : "";
    }

    public static boolean isAncestorPath(String ancestor, String descendant) {
        ancestor = StringUtils.nullToEmpty(ancestor);
        descendant = StringUtils.nullToEmpty(descendant);
        if (descendant.length() > ancestor.length() && descendant.startsWith(ancestor)) {
            String parent = descendant;
            do {
                parent = getParentPath(parent);
                if (parent == null) {
                    return false;
                }
                // Comparing lengths is enough, because the prefix check above makes any parent of
                // the same length equal to ancestor. For ancestor "/a" and descendant "/ab", the
                // walk gives "" and then null, so the result is false.
                if (parent.length() == ancestor.length()) {
                    return true;
                }
            } while (true);
        }

        return false;
    }

    public static boolean isRootPath(String path) {
        return new File(path).getParent() == null;
    }
}
