/*
 * Decompresses gzip data by wrapping the given stream in a GZIPInputStream. The shared INSTANCE
 * holds no state and can be reused.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class GzipStreamWrapper implements StreamTransform {
    public static final GzipStreamWrapper INSTANCE = new GzipStreamWrapper();

    public static GzipStreamWrapper getInstance() {
        return INSTANCE;
    }

    @Override
    public InputStream wrap(InputStream inputStream) throws IOException {
        // The GZIPInputStream constructor reads the gzip header immediately, so a stream that does
        // not start with a valid header fails here with an IOException.
        return new GZIPInputStream(inputStream);
    }
}
