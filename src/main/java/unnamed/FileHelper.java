package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * File operations for moving media between folders.
 */
public final class FileHelper {
    private FileHelper() {
    }

    /**
     * The files (not folders) in dir that the filter accepts (all when it is null), and with
     * recursive those of its sub folders too. An absent or unreadable dir gives an empty list.
     */
    public static List<File> listFiles(File dir, FileFilter filter, boolean recursive) {
        List<File> result = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children == null) {
            return result;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (recursive) {
                    result.addAll(listFiles(child, filter, true));
                }
            } else if (filter == null || filter.accept(child)) {
                result.add(child);
            }
        }
        return result;
    }

    /**
     * Moves file into dir under its own name. A file of that name already there is replaced when
     * replace is set, else the move fails. A rename is tried first, then a copy and delete.
     */
    public static File moveToDir(File file, File dir, boolean replace) throws IOException {
        File target = new File(dir, file.getName());
        if (target.exists()) {
            if (!replace) {
                throw new IOException("file exists: " + target);
            }
            if (!target.delete()) {
                throw new IOException("unable to delete " + target);
            }
        }
        if (file.renameTo(target)) {
            return target;
        }
        InputStream in = new FileInputStream(file);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (!file.delete()) {
            throw new IOException("unable to delete " + file);
        }
        return target;
    }

    /** Deletes file, or dir with all it holds; true when nothing is left of it. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
