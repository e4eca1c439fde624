package unnamed;

import java.util.Collections;

/** Reads the Photoshop image resources of a JPEG's "Photoshop 3.0" APPD segments. */
public class PhotoshopSegmentHandler implements UploadQueue {
    public static final String PREAMBLE = "Photoshop 3.0";

    @Override
    public Iterable<ItemKey> getResults() {
        return Collections.singletonList(ItemKey.APPD);
    }

    @Override
    public void upload(Iterable<byte[]> segments, SegmentSink sink, ItemKey segmentType) {
        int preambleLength = PREAMBLE.length() + 1;
        for (byte[] segment : segments) {
            if (segment.length >= preambleLength && PREAMBLE.equals(new String(segment, 0, PREAMBLE.length()))) {
                new PhotoshopReader().extract(new ByteArrayReader(segment, preambleLength), segment.length - preambleLength, sink);
            }
        }
    }
}
