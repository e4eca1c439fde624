/*
 * Closes an AssetFileDescriptor without throwing. A null descriptor is skipped, and an IOException
 * from close is swallowed.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public final class FileDescriptors {
    public static void closeQuietly(AssetFileDescriptor descriptor) {
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                // Do nothing
            }
        }
    }
}
