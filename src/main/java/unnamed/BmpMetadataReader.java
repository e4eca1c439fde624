package unnamed;

import java.io.InputStream;

/** Reads a BMP file's header. */
public final class BmpMetadataReader {
    public static SegmentSink readMetadata(InputStream stream) {
        SegmentSink sink = new SegmentSink();
        new BmpHeaderReader().readHeader(new SequentialStreamReader(stream), sink);
        return sink;
    }
}
