package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a Fujifilm RAF file through the JPEG preview that it embeds: the preview's offset is the
 * big-endian int at byte 84 of the header.
 */
public final class RafMetadataReader {
    public static SegmentSink readMetadata(InputStream stream) throws ImageProcessingException, IOException {
        SequentialStreamReader reader = new SequentialStreamReader(stream);
        reader.skip(84);
        int jpegOffset = reader.readInt();
        if (jpegOffset < 88) {
            throw new ImageProcessingException("Invalid RAF JPEG offset: " + jpegOffset);
        }
        reader.skip(jpegOffset - 88);
        return JpegMetadataReader.readMetadata(stream);
    }
}
