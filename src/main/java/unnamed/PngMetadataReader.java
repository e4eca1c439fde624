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
                directory.setEntry(1, header.getWidth());
                directory.setEntry(2, header.getHeight());
                directory.setEntry(3, header.getBitDepth());
                directory.setEntry(4, header.getColorType().value);
                directory.setEntry(5, header.getCompression());
                directory.setEntry(6, header.getFilter());
                directory.setEntry(7, header.getInterlace());
                sink.addDirectory(directory);
            }
        } catch (HandledException e) {
            throw new ImageProcessingException(e.getMessage());
        }
        return sink;
    }
}
