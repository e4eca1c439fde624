package unnamed;

import java.io.InputStream;

/** Reads a Photoshop file's header and image resources. */
public final class PsdMetadataReader {
    public static SegmentSink readMetadata(InputStream stream) {
        SegmentSink sink = new SegmentSink();
        new PsdParser().parse(new SequentialStreamReader(stream), sink);
        return sink;
    }
}
