package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a WebP file's size, alpha and animation from its VP8X, VP8L or VP8 chunk.
 */
public final class WebpMetadataReader implements RiffChunkHandler {
    public final SegmentSink sink;

    public WebpMetadataReader(SegmentSink sink) {
        this.sink = sink;
    }

    public static SegmentSink readMetadata(InputStream stream) throws ImageProcessingException, IOException {
        SegmentSink sink = new SegmentSink();
        try {
            new RiffParser().parseRiff(new SequentialStreamReader(stream), new WebpMetadataReader(sink));
        } catch (ErrorMessageException e) {
            throw new ImageProcessingException(e.getMessage());
        }
        return sink;
    }

    @Override
    public boolean acceptsFormat(String format) {
        return format.equals("WEBP");
    }

    @Override
    public boolean wantsChunk(String chunkId) {
        return chunkId.equals("VP8X") || chunkId.equals("VP8L") || chunkId.equals("VP8 ");
    }

    @Override
    public void onChunk(String chunkId, byte[] data) {
        WebpMetadataDirectory directory = new WebpMetadataDirectory();
        if (chunkId.equals("VP8X") && data.length >= 10) {
            // Flags, 3 reserved bytes, then width - 1 and height - 1 as 24-bit little-endian.
            directory.setEntry(4, (data[0] & 2) != 0);
            directory.setEntry(3, (data[0] & 16) != 0);
            directory.setEntry(2, uint24(data, 4) + 1);
            directory.setEntry(1, uint24(data, 7) + 1);
        } else if (chunkId.equals("VP8L") && data.length >= 5 && data[0] == 0x2f) {
            // 14 bits of width - 1, 14 of height - 1, then the alpha bit, after the signature byte.
            int bits = (data[1] & 0xff) | (data[2] & 0xff) << 8 | (data[3] & 0xff) << 16 | (data[4] & 0xff) << 24;
            directory.setEntry(2, (bits & 0x3fff) + 1);
            directory.setEntry(1, ((bits >> 14) & 0x3fff) + 1);
            directory.setEntry(3, ((bits >> 28) & 1) != 0);
        } else if (chunkId.equals("VP8 ") && data.length >= 10 && (data[3] & 0xff) == 0x9d && (data[4] & 0xff) == 0x01 && (data[5] & 0xff) == 0x2a) {
            directory.setEntry(2, ((data[6] & 0xff) | (data[7] & 0xff) << 8) & 0x3fff);
            directory.setEntry(1, ((data[8] & 0xff) | (data[9] & 0xff) << 8) & 0x3fff);
        } else {
            return;
        }
        sink.addDirectory(directory);
    }

    public static int uint24(byte[] data, int offset) {
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16;
    }
}
