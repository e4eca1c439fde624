/*
 * Reads TIFF-structured data from the reader starting at offset 0, with an ExifHandler writing
 * into a new SegmentSink that is then returned.
 */
package unnamed;

import java.io.IOException;

public class ProtoLoader {
    public static SegmentSink load(BinaryReader reader) throws IOException, MessageException {
        SegmentSink sink = new SegmentSink();
        ExifHandler handler = new ExifHandler(sink, false, null);
        new TiffReader().readTiff(reader, handler, 0);
        return sink;
    }
}
