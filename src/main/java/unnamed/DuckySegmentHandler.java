package unnamed;

import java.io.IOException;
import java.util.Collections;

/**
 * Reads the "Ducky" APPC segment that Photoshop's Save for Web writes: quality, comment and
 * copyright, each as a tag, a length and its data.
 */
public class DuckySegmentHandler implements UploadQueue {
    @Override
    public Iterable<ItemKey> getResults() {
        return Collections.singletonList(ItemKey.APPC);
    }

    @Override
    public void upload(Iterable<byte[]> segments, SegmentSink sink, ItemKey segmentType) {
        for (byte[] segment : segments) {
            if (segment.length >= 5 && "Ducky".equals(new String(segment, 0, 5))) {
                DuckyDirectory directory = new DuckyDirectory();
                sink.addDirectory(directory);
                DataReader reader = new ByteArrayReader(segment, 5);
                try {
                    while (true) {
                        int tag = reader.readChar();
                        // Tag 0 ends the segment.
                        if (tag == 0) {
                            break;
                        }
                        int length = reader.readChar();
                        if (tag == 1 && length == 4) {
                            directory.setEntry(tag, reader.readInt());
                        } else if (tag == 2 || tag == 3) {
                            // Text: a 4-byte count, then UTF-16 characters.
                            reader.skip(4);
                            directory.setEntry(tag, reader.readStringCharset(length - 4, "UTF-16BE"));
                        } else {
                            reader.skip(length);
                        }
                    }
                } catch (IOException e) {
                    directory.addError(e.getMessage());
                }
            }
        }
    }
}
