/*
 * Handles an uncaught throwable in a handler chain. When the unwrapped cause is an
 * OutOfMemoryError, it writes a heap dump to a directory on external storage, zips it, removes the
 * raw dump once the zip succeeds, and then prunes old dump files. Control always passes to the
 * next handler afterwards. Each failure is logged, and none is thrown.
 */
package unnamed;

import android.os.Debug;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class MemoryDumpHandler implements UncaughtHandler {
    
    private static final String TAG = "MemoryDumpExceptionHandler";
    
    public MemoryDumpHandler() {
    }

    @Override
    public void handle(Thread thread, Throwable th, Next next) {
        // Unwrapping lets an OutOfMemoryError that arrives wrapped inside another throwable still
        // trigger a dump.
        if (ThrowableUtils.unwrap(th) instanceof OutOfMemoryError) {
            MemoryDumpHandler.dumpHeap();
            MemoryDumpHandler.deleteOldDumps();
        }
        // Called on every path, so dumping never stops the rest of the chain from seeing the
        // throwable.
        next.proceed(thread, th);
    }

    
    public static void dumpHeap() {
        File dumpDirectory = MemoryDumpHandler.getDumpDirectory();
        // The zero-padded year-first timestamp sorts in time order as plain text, which
        // deleteOldDumps depends on when it sorts file names.
        String format = new SimpleDateFormat("yyyy.MM.dd-HH.mm.ss", Locale.US).format(new Date());
        String sb = "brirotix-dump-" + format + ".hprof";
        File file = new File(dumpDirectory, sb);
        File file2 = new File(dumpDirectory, "brirotix-dump-" + format + ".zip");
        try {
            Debug.dumpHprofData(file.getAbsolutePath());
            ZipOutputStream zipOutputStream = null;
            boolean zipped = false;
            try {
                zipOutputStream = new ZipOutputStream(new FileOutputStream(file2));
                zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
                // The stream gets one entry named after the raw dump file and holds a copy of its
                // bytes.
                Utilities.copyStream(new FileInputStream(file), zipOutputStream);
                zipOutputStream.finish();
                zipped = true;
            } catch (IOException e) {
                Logger5.warn(TAG, "unable to zip %s", e, file.getAbsolutePath());
            } finally {
                Utilities.closeQuietly(zipOutputStream);
            }
            // The raw dump is deleted only when the zip finished. After a failed zip the .hprof
            // file stays in place.
            if (zipped && !file.delete()) {
                Logger5.error(TAG, "unable to remove raw dump: %s", file.getAbsolutePath());
            }
        } catch (IOException e2) {
            // A failure in dumpHprofData skips the zip step entirely, because the inner try is
            // never reached.
            Logger5.warn(TAG, "unable to dump hprof", e2);
        }
    }

    
    public static File getDumpDirectory() {
        File file = new File(Environment.getExternalStorageDirectory(), "mimediadump");
        // A failure to create the directory is only logged. The File is still returned, so later
        // writes into it fail and are logged by their callers.
        if (!file.exists() && !file.mkdirs()) {
            Logger5.error(TAG, "unable to create dump directory: %s", file.getAbsolutePath());
        }
        return file;
    }

    public static void deleteOldDumps() {
        // listFiles returns null when the directory cannot be listed, and in that case nothing is
        // deleted.
        File[] listFiles = MemoryDumpHandler.getDumpDirectory().listFiles(new DumpFileFilter());
        if (listFiles != null) {
            Arrays.sort(listFiles);
            int i = 0;
            // Keeps the last three names in sorted order and deletes the rest. For example, with
            // five matching files, indices 0 and 1 are removed. Raw .hprof files left by failed
            // zips count toward the three.
            while (i < listFiles.length - 3) {
                File file = listFiles[i];
                if (!file.delete()) {
                    Logger5.error(TAG, "unable to delete old dump: %s", file.getAbsolutePath());
                }
                i++;
            }
        }
    }

    public static class DumpFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File file, String str) {
            // Matches by prefix only, so both .hprof and .zip dumps are counted and pruned.
            return str.startsWith("brirotix-dump-");
        }

        
    }
}
