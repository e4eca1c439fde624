/*
 * Stream helpers: one closes without passing on failures, the other skips a byte count, falling
 * back to single-byte reads when skip makes no progress.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class IoUtils {
    /**
     * Any Exception from close is swallowed, and a null argument is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Stops early without error at end of stream, so fewer than amount bytes may be skipped. Zero
     * or negative amounts do nothing.
     */
    public static void skipFully(InputStream is, long amount) throws IOException {
        long remaining = amount;
        while (remaining > 0) {
            long skipped = is.skip(remaining);
            if (skipped > 0) {
                remaining -= skipped;
            } else if (skipped == 0) {
                // skip() made no progress; read a single byte to detect end of stream
                int b = is.read();
                if (b != -1) {
                    remaining--;
                } else {
                    break;
                }
            }
        }
    }
}
