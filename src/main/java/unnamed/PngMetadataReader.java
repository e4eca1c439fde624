package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/** Reads a PNG's image header chunk. */
public final class PngMetadataReader {
    public static SegmentSink readMetadata(InputStream stream) throws ImageProcessingException, IOException {
        SegmentSink sink = new SegmentSink();
        try {
            for (ChunkRecord chunk : new PngReader().readChunks(new SequentialStreamReader(stream), Collections.singleton(ChunkType.IHDR))) {
                PngHeader header = new PngHeader(chunk.data);
                PngDirectory directory = new PngDirectory();
                directory.setInt(1, header.getWidth());
                directory.setInt(2, header.getHeight());
                directory.setInt(3, header.getBitDepth());
                directory.setInt(4, header.getColorType().value);
                directory.setInt(5, header.getCompression());
                directory.setInt(6, header.getFilter());
                directory.setInt(7, header.getInterlace());
                sink.addDirectory(directory);
            }
        } catch (HandledException e) {
            throw new ImageProcessingException(e.getMessage());
        }
        return sink;
    }
}
