package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provides various functions to verify write access to storage.
 */
public class StorageWriteChecker {

    /**
     * Checks the write grant for the calling process. Outside a Binder call, the pid and uid are
     * this process's own.
     */
    public static boolean hasUriPermission(Uri uri) {
        final Context context = AppContextHolder.get();
        if ( context.checkUriPermission(uri, Binder.getCallingPid(), Binder.getCallingUid(), Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Verifies whether the parent directory of a path can be written to.
     *
     * @param path : path
     *
     * @return int value indicating STATUS of the parent directory.
     * 0 indicates it exists and is writable. 1 indicates it exists but is not writable.
     * -2 indicates the path is null or the parent directory doesn't exist.
     */
    public static int checkWritableDirectory(String path) {
        if (path == null) {
            return -2;
        }
        // Writability is judged on the parent directory, never on the path itself.
        File file = new File(path);
        File parentFile = file.getParentFile();
        if (!parentFile.exists() || !parentFile.isDirectory()) {
            return -2;
        } else {
            boolean writePermission =  canWriteToDirectory(parentFile);
            if (!writePermission) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Walks each persisted tree whose name appears as "/name/" in the path, or as "/name" at its
     * end, then descends through the segments after it. For tree "DCIM" and "/storage/x/DCIM/a/b",
     * it visits "a" and then "b"; "/storage/x/DCIM" is the tree itself. Returns the first complete
     * match, or null.
     */
    public static DocumentFile findDocumentFile(String path) {
        List<Uri> persistedUris = getPersistedUris();

        if (persistedUris.isEmpty()) {
            return null;
        }

        DocumentFile documentFile = null;

        for (Uri uri : persistedUris) {
            documentFile = DocumentFile.fromTreeUri(AppContextHolder.get(), uri);

            String folderName = documentFile.getName();

            String folderPath = "/" + folderName + "/";

            String checkedPath = path + "/";
            if (checkedPath.contains(folderPath)) {
                String postPath = checkedPath.substring(checkedPath.indexOf(folderPath) + folderPath.length());
                String[] splitPostPath = postPath.split("/");
                for (String pathSection : splitPostPath) {
                    if (pathSection.isEmpty()) {
                        continue;
                    }
                    documentFile = documentFile.findFile(pathSection);
                    if (documentFile == null) {
                        break;
                    }
                }

                if (documentFile != null) {
                    return documentFile;
                }
            }
        }

        return null;
    }

    public static List<Uri> getPersistedUris() {
        List<Uri> persistedUris = new ArrayList<>();
        for (UriPermission persistedUri : AppContextHolder.getContentResolver().getPersistedUriPermissions()) {
            persistedUris.add(persistedUri.getUri());
        }
        return persistedUris;
    }

    /**
     * Verifies whether a file can be opened for writing.
     *
     * @param file file to check
     *
     * @return true if the file is writable
     */
    public static boolean canCreateFile(File file) {
        // Opening in append mode leaves an existing file's contents untouched. The existence flag
        // lets only a file created here be deleted.
        final boolean untouchedFile = file.exists();

        FileOutputStream fos;

        try {
            fos = new FileOutputStream(file, true);
        } catch (FileNotFoundException e) {
            return false;
        }

        try {
            fos.close();
        } catch (IOException e) {
            /* Ignored */
        }

        final boolean result = file.canWrite();

        // Don't leave a file behind that did not exist before
        if (!untouchedFile) {
            file.delete();
        }

        return result;
    }

    /**
     * Verifies whether a directory is a writable location.
     *
     * @param directory directory to check
     *
     * @return true if a file can be created in it
     */
    public static boolean canWriteToDirectory(File directory) {
        if ((directory == null) || !directory.exists() || !directory.isDirectory()) {
            return false;
        }

        // Tries DummyFile1, DummyFile2 and so on, and takes the first name not yet present.
        int i = 0;
        File newFile;
        do {
            i++;
            String newFileName = "DummyFile" + String.valueOf(i);
            newFile = new File(directory, newFileName);
        } while (newFile.exists());

        // Try to create a file in the directory
        if (canCreateFile(newFile)) {
            return true;
        }

        // Fall back to a persisted document tree covering the directory
        DocumentFile dfNewFile;
        try {
            dfNewFile = null;

            // The canonical path resolves links before tree names are matched against it.
            DocumentFile targetFile = StorageWriteChecker.findDocumentFile(directory.getCanonicalPath());
            if (targetFile != null) {
                dfNewFile = targetFile.createFile(null, newFile.getName());
            }

            // Ensure that the file was created
            if (dfNewFile == null) {
                return false;
            }
        } catch (Exception exception) {
            return false;
        }

        // Success needs the document to exist and also to be visible through the plain File path.
        // The result is captured before delete() is called on the probe document.
        boolean result = (dfNewFile.exists() && newFile.exists());

        dfNewFile.delete();
        return result;
    }
}
