package unnamed;

import androidx.core.provider.FontsContractCompat;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Some helper functions for copying/memmap font files.
 */
public class TypefaceCompatUtil {
    private static final String TAG = "TypefaceCompatUtil";

    /**
     * Closes a Closeable while suppressing any IOException.
     *
     * @param closeable a Closeable to close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Maps the whole file read-only and returns null on any IOException. The mapping stays valid
     * after try-with-resources closes the stream, because a FileChannel mapping does not depend on
     * its channel staying open.
     */
    public static ByteBuffer mmap(File file) {
        try (FileInputStream fis = new FileInputStream(file)) {
            FileChannel channel = fis.getChannel();
            final long size = channel.size();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns null when the provider gives no descriptor or when opening or mapping fails. The
     * descriptor and stream are closed before returning, but the mapping stays readable.
     */
    public static ByteBuffer mmap(Context context, CancellationSignal cancellationSignal, Uri uri) {
        final ContentResolver resolver = context.getContentResolver();
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r", cancellationSignal)) {
            if (pfd == null) {
                return null;
            }
            try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = fis.getChannel();
                final long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Creates a byte buffer from font files.
     *
     * @param context a application context
     * @param resources resources object
     * @param id an id for font resource
     *
     * @return A byte buffer. null if copy failed.
     */
    public static ByteBuffer getFontBufferFromResource(Context context, Resources resources,
            int id) {
        final File tmpFile = createTempFontFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (!copyResourceToFile(tmpFile, resources, id)) {
                return null;
            } else {
                return mmap(tmpFile);
            }
        } finally {
            // Runs on every path, including a failed copy. A buffer already mapped from the file
            // keeps its contents after the file is deleted.
            tmpFile.delete();
        }
    }

    /**
     * Copy the content of font file into a temporal file.
     */
    public static boolean copyResourceToFile(File file, Resources resources, int id) {
        InputStream is = null;
        try {
            is = resources.openRawResource(id);
            return copyToFile(file, is);
        } finally {
            TypefaceCompatUtil.closeQuietly(is);
        }
    }

    /**
     * Copy input stream to the file.
     */
    public static boolean copyToFile(File file, InputStream is) {
        // Disk writes are allowed on this thread only for the copy. The old policy is restored in
        // finally, even if the copy fails.
        StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskWrites();
        // Note that FileOutputStream.close() can generates IOException.
        FileOutputStream os = null;
        try {
            // false means truncate, so a reused file never keeps stale trailing bytes.
            os = new FileOutputStream(file, false);
            final byte[] buffer = new byte[1024];
            int readLen = 0;
            while ((readLen = is.read(buffer)) != -1) {
                os.write(buffer, 0 /* offset */, readLen);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(os);
            StrictMode.setThreadPolicy(old);
        }
    }

    public static File createTempFontFile(Context context) {
        final File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // The pid and tid keep concurrent callers from clashing, e.g. ".font1234-5678-0".
        // createNewFile fails when the file exists, so at most 100 names are tried before giving
        // up with null.
        final String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; ++i) {
            File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                // failed to create file, try next.
            }
        }
        return null;
    }

    /**
     * Loads all the buffers for the given fonts.
     *
     * @param context a context to use
     * @param fonts a list of fonts to load the buffer for
     * @param cancellationSignal a signal to break out any pending work
     * @return a map from Uri to ByteBuffer
     */
    public static Map<Uri, ByteBuffer> loadUriBuffers(Context context,
            FontsContractCompat.FontInfo[] fonts, CancellationSignal cancellationSignal) {
        Map<Uri, ByteBuffer> map = new HashMap<>();
        for (FontsContractCompat.FontInfo font : fonts) {
            // Fonts with a nonzero result code get no entry at all, so a caller sees them as absent rather
            // than mapped to null.
            if (font.getResultCode() != 0) {
                continue;
            }
            Uri uri = font.getUri();
            // A repeated Uri is mapped only once. A failed mapping is stored as null and is not
            // retried for later duplicates.
            if (!map.containsKey(uri)) {
                map.put(uri, mmap(context, cancellationSignal, uri));
            }
        }
        // Callers get a read-only view.
        return Collections.unmodifiableMap(map);
    }

}
