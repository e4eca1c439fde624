package unnamed;

import java.io.IOException;

/**
 * Reads a WebP file's size chunks (VP8X, VP8L and VP8) into a WebpMetadataDirectory: tag 1 the
 * height, 2 the width, and for VP8X 3 whether it has alpha, 4 whether it is animated.
 */
public class DocumentHandler implements RiffChunkHandler {
    public final SegmentSink sink;

    public DocumentHandler(SegmentSink sink) {
        this.sink = sink;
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
        BinaryReader reader = new ByteArrayRandomAccess(data);
        reader.setBigEndian(false);
        try {
            if (chunkId.equals("VP8X") && data.length >= 10) {
                int flags = reader.getUInt8(0);
                directory.setEntry(3, (flags & 0x10) != 0);
                directory.setEntry(4, (flags & 0x02) != 0);
                directory.setEntry(2, reader.getInt24(4) + 1);
                directory.setEntry(1, reader.getInt24(7) + 1);
            } else if (chunkId.equals("VP8L") && data.length >= 5 && reader.getUInt8(0) == 0x2F) {
                // After the signature byte, 14 bits each of width - 1 and height - 1.
                long bits = reader.getUInt32(1);
                directory.setEntry(2, (int) (bits & 0x3FFF) + 1);
                directory.setEntry(1, (int) ((bits >> 14) & 0x3FFF) + 1);
            } else if (chunkId.equals("VP8 ") && data.length >= 10
                    && reader.getUInt8(3) == 0x9D && reader.getUInt8(4) == 0x01 && reader.getUInt8(5) == 0x2A) {
                // A key frame's start code is followed by 14-bit width and height.
                directory.setEntry(2, reader.getUInt16(6) & 0x3FFF);
                directory.setEntry(1, reader.getUInt16(8) & 0x3FFF);
            } else {
                return;
            }
        } catch (IOException e) {
            directory.addError(e.getMessage());
        }
        sink.addDirectory(directory);
    }
}
