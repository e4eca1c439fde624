package unnamed;

import java.io.IOException;
import java.util.Collections;

/**
 * Reads a JPEG's JFIF APP0 segment: version, density units and densities, and the size of the
 * thumbnail that it may hold.
 */
public class JfifExtensionSegmentHandler implements UploadQueue {
    @Override
    public Iterable<ItemKey> getResults() {
        return Collections.singletonList(ItemKey.APP0);
    }

    @Override
    public void upload(Iterable<byte[]> segments, SegmentSink sink, ItemKey segmentType) {
        for (byte[] segment : segments) {
            // "JFIF\0" starts the segment; JFXX extensions go to JfifSegmentHandler.
            if (segment.length >= 14 && "JFIF".equals(new String(segment, 0, 4))) {
                JfifDirectory directory = new JfifDirectory();
                sink.addDirectory(directory);
                BinaryReader reader = new ByteArrayRandomAccess(segment);
                try {
                    directory.setEntry(5, reader.getUInt16(5));
                    directory.setEntry(7, reader.getUInt8(7));
                    directory.setEntry(8, reader.getUInt16(8));
                    directory.setEntry(10, reader.getUInt16(10));
                    directory.setEntry(12, reader.getUInt8(12));
                    directory.setEntry(13, reader.getUInt8(13));
                } catch (IOException e) {
                    directory.addError(e.getMessage());
                }
            }
        }
    }
}
