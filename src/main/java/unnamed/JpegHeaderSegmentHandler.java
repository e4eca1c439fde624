package unnamed;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reads a JPEG's start-of-frame segment: its coding process, sample precision, size and number of
 * components.
 */
public class JpegHeaderSegmentHandler implements UploadQueue {
    @Override
    public Iterable<ItemKey> getResults() {
        return Arrays.asList(ItemKey.SOF0, ItemKey.SOF1, ItemKey.SOF2, ItemKey.SOF3, ItemKey.SOF5,
                ItemKey.SOF6, ItemKey.SOF7, ItemKey.SOF9, ItemKey.SOF10, ItemKey.SOF11,
                ItemKey.SOF13, ItemKey.SOF14, ItemKey.SOF15);
    }

    @Override
    public void upload(Iterable<byte[]> segments, SegmentSink sink, ItemKey segmentType) {
        for (byte[] segment : segments) {
            JpegDirectory directory = new JpegDirectory();
            sink.addDirectory(directory);
            // The coding process is the marker's offset from SOF0.
            directory.setEntry(-3, (segmentType.byteValue & 0xff) - 0xC0);
            DataReader reader = new ByteArrayReader(segment);
            try {
                directory.setEntry(0, reader.readUnsignedByte());
                directory.setEntry(1, reader.readChar());
                directory.setEntry(3, reader.readChar());
                directory.setEntry(5, reader.readUnsignedByte());
            } catch (IOException e) {
                directory.addError(e.getMessage());
            }
        }
    }
}
