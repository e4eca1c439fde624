/*
 * Helpers for saving edited media. They test whether a file can be written, pick the output folder
 * for each Android version, choose a free "_edited" file name, read a media id from a URI, and
 * tell whether all-files storage access is still missing.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MediaFileUtils {

    public static final File publicEditedDir = Environment.getExternalStoragePublicDirectory("My Edited Files");

    public static boolean isFileWritable(File testFile) {
        boolean writable;

        try {

            // createNewFile returns false when the file already exists, so an existing test file
            // counts as not writable.
            writable = testFile.createNewFile();
        }
        catch (IOException error) {
            Logger5.warn("FileEditorUtils", "Can't write output file", error);
            writable = false;
        }

        // The file is deleted only if this call created it. A failed delete is just logged and the
        // result stays true.
        if (writable && !testFile.delete()) {
            Logger5.warnFormat("FileEditorUtils", "unable to delete test file: %s", testFile.getAbsolutePath());
        }

        return writable;
    }

    public static String getRelativeDir(int mediaType) {
        // Media type 2 maps to the movies folder and any other type maps to pictures.
        if (mediaType == 2) {
            return Environment.DIRECTORY_MOVIES + "/My Edited Files";
        } else {
            return Environment.DIRECTORY_PICTURES + "/My Edited Files";
        }
    }

    public static File createOutputFile(Context context, int mediaType, File selectedFile) {
        String path;

        // On Android 11 (R) and later the app-specific external folder is used. Earlier versions
        // use the shared public "My Edited Files" folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (mediaType == 2) {
                path = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath();
            } else {
                path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
            }
            path += "/My Edited Files";
        } else {
            path = MediaFileUtils.publicEditedDir.getAbsolutePath();
        }

        FilePathBuilder mediaPath = FilePathBuilder.of(selectedFile).withDirectory(path);

        // Stripping an existing suffix first keeps names from stacking. Re-editing "clip_edited_2"
        // starts again from "clip", not "clip_edited_2_edited".
        FileNameHelper.stripEdited(mediaPath);

        // Try "_edited", then "_edited_1", "_edited_2", ... until the name is free.
        for (int i = 0; ; i++) {
            File file = FileNameHelper.withSuffixIndex(mediaPath, i).toFile();
            if (!file.exists()) {
                return file;
            }
        }
    }

    public static long parseMediaId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        try {
            // Only the last path segment is parsed, so a URI ending in "/42" gives 42. Only a
            // non-numeric segment is caught and returned as Long.MIN_VALUE.
            return Long.parseLong(segments.get(segments.size() - 1));
        } catch (NumberFormatException e) {
            Logger5.error("FileEditorUtils", "Error parsing media store id from uri", e);
            return Long.MIN_VALUE;
        }
    }

    public static boolean needsStoragePermission() {
        // Below Android 11 (R) this is always false. From R on, it is true while the app lacks
        // external storage manager access.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager();
    }

    public static class FileNameHelper {
        public static FilePathBuilder withSuffixIndex(FilePathBuilder mediaPath, int suffixIndex) {
            return withSuffix(mediaPath, suffixIndex);
        }

        public static FilePathBuilder stripEdited(FilePathBuilder mediaPath) {
            return stripEditedSuffix(mediaPath);
        }

        public static FilePathBuilder withSuffix(FilePathBuilder mediaPath, int suffixIndex) {
            return mediaPath.
                    withSuffix(suffixFor(suffixIndex)).
                    withExtension(mediaPath.getExtension());
        }

        public static FilePathBuilder stripEditedSuffix(FilePathBuilder mediaPath) {
            if (hasEditedSuffix(mediaPath)) {
                String name = mediaPath.getBaseName();
                // The cut is at the last "_edited", so "a_edited_b_edited_3" keeps "a_edited_b".
                mediaPath.setBaseName(name.substring(0, name.lastIndexOf("_edited")));
            }
            return mediaPath;
        }

        public static String suffixFor(int suffixIndex) {
            String editSuffix;
            final String EDITED_SUFFIX = "_edited";

            if (suffixIndex > 0) {
                // For example, index 2 gives "_edited_2". Index 0 or any negative index gives
                // plain "_edited".
                editSuffix = String.format(Locale.getDefault(), EDITED_SUFFIX + "_%d", suffixIndex);
            }
            else {
                editSuffix = EDITED_SUFFIX;
            }

            return editSuffix;
        }


        public static boolean hasEditedSuffix(FilePathBuilder mediaPath) {
            // This matches base names that end in "_edited" or "_edited_" plus digits.
            // "clip_edited_12" matches, but "clip_edited_x" does not.
            return mediaPath.getBaseName().matches(".*_edited(_\\d+)?$");
        }


    }
}
