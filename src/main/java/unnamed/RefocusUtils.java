/*
 * Builds the refocus intent, with an action, the default category and an optional path extra, and
 * checks whether any activity can handle it. It also tests a stream for a layout that starts with
 * the JPEG start-of-image marker and carries TRAILER_MARKER near its end.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public final class RefocusUtils {
    public static final byte[] SOI_MARKER = { (byte) 0xFF, (byte) 0xD8 };
    public static final byte[] TRAILER_MARKER = { (byte) 0xFF, 0x02, (byte) 0xBE, (byte) 0xBE };

    public static Intent createRefocusIntent() {
        return new Intent("android.zte.refocus")
                .addCategory(Intent.CATEGORY_DEFAULT);
    }

    public static Intent createRefocusIntentWithPath(String path) {
        return createRefocusIntent()
                .putExtra("REFOCUS_PATH_KEY", path);
    }

    public static boolean isRefocusSupported(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(
                createRefocusIntent(), PackageManager.MATCH_DEFAULT_ONLY);
        // MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, the same
        // set an implicit startActivity would resolve.
        return resolveInfos.size() != 0;
    }

    public static boolean isMotionPhoto(StreamSource source) throws IOException {
        boolean result = false;

        long remainingBytes = source.length();
        InputStream in = null;
        try {
            in = source.open();

            byte[] actualStartMarker = new byte[SOI_MARKER.length];
            int bytesRead = in.read(actualStartMarker);
            // A single read may return fewer than two bytes, and any short read counts as not
            // matching.
            if (bytesRead == SOI_MARKER.length && Arrays.equals(SOI_MARKER, actualStartMarker)) {
                // Skip to the trailer stored in the last four bytes
                long skipSize = remainingBytes - bytesRead - 2 - 4;
                // For a 100-byte source, 100 - 2 - 2 - 4 = 92 bytes are skipped after the two
                // marker bytes. The next read then covers offsets 94 to 97, and the final two
                // bytes are never read.
                IoUtils.skipFully(in, skipSize);

                byte[] actualEndMarker = new byte[RefocusUtils.TRAILER_MARKER.length];
                bytesRead = in.read(actualEndMarker);
                // A short read of the trailer also counts as not matching.
                if (bytesRead == actualEndMarker.length
                        && Arrays.equals(RefocusUtils.TRAILER_MARKER, actualEndMarker)) {
                    result = true;
                }
            }
        } finally {
            // Runs whether or not opening or reading throws.
            IoUtils.closeQuietly(in);
        }
        return result;
    }
}
