package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Reads a JPEG's metadata through the default segment handlers. */
public final class JpegMetadataReader {
    public static SegmentSink readMetadata(InputStream stream) throws ImageProcessingException, IOException {
        try {
            return StreamExtractor.parse(stream);
        } catch (ErrorWithMessage e) {
            throw new ImageProcessingException(e.getMessage());
        }
    }
}
