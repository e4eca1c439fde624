package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Keeps the XMP packet of a JPEG's APP1 segments, those that start with the XMP namespace. */
public class XmpSegmentHandler implements UploadQueue {
    public static final String XMP_PREAMBLE = "http://ns.adobe.com/xap/1.0/\0";

    @Override
    public Iterable<ItemKey> getResults() {
        return Collections.singletonList(ItemKey.APP1);
    }

    @Override
    public void upload(Iterable<byte[]> segments, SegmentSink sink, ItemKey segmentType) {
        int preambleLength = XMP_PREAMBLE.length();
        for (byte[] segment : segments) {
            if (segment.length >= preambleLength
                    && XMP_PREAMBLE.equals(new String(segment, 0, preambleLength, StandardCharsets.ISO_8859_1))) {
                XmpDirectory directory = new XmpDirectory();
                directory.setEntry(0, new String(segment, preambleLength, segment.length - preambleLength, StandardCharsets.UTF_8));
                sink.addDirectory(directory);
            }
        }
    }
}
