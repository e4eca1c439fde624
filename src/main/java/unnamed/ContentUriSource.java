/*
 * Reads bytes from a content Uri through the context's ContentResolver. It opens a new stream on
 * each call, and the caller owns that stream.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ContentUriSource implements StreamSource {
    public final Context context;
    public final Uri uri;

    public ContentUriSource(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public InputStream open() throws FileNotFoundException {
        InputStream is = context.getContentResolver().openInputStream(this.uri);
        // openInputStream can return null, so that case becomes FileNotFoundException and callers
        // get either a stream or an exception.
        if (is == null) {
            throw new FileNotFoundException("is == null");
        }

        return is;
    }

    /**
     * Returns 0 when the descriptor cannot be opened or is null. A provider that does not know the
     * size reports AssetFileDescriptor.UNKNOWN_LENGTH (-1), which passes through unchanged.
     */
    @Override
    public long length() {
        AssetFileDescriptor afd = null;
        long length = 0;

        try {
            afd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            length = afd != null ? afd.getLength() : 0;
        } catch (IOException e) {
            // ignore, return 0
        } finally {
            FileDescriptors.closeQuietly(afd);
        }

        return length;
    }
}
