package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

/**
 * Reads IPTC records: each dataset (0x1C, record, dataset number, length, data) is kept as text
 * under record << 8 | dataset, a repeated one (such as keywords) as an array of texts.
 */
public class IptcSegmentHandler implements UploadQueue {
    @Override
    public Iterable<ItemKey> getResults() {
        return Collections.singletonList(ItemKey.APPD);
    }

    @Override
    public void upload(Iterable<byte[]> segments, SegmentSink sink, ItemKey segmentType) {
        for (byte[] segment : segments) {
            // Raw IPTC starts with its tag marker; Photoshop segments are PhotoshopSegmentHandler's.
            if (segment.length > 0 && segment[0] == 0x1c) {
                readIptc(new ByteArrayReader(segment), sink, segment.length);
            }
        }
    }

    public static void readIptc(DataReader reader, SegmentSink sink, int length) {
        IptcDirectory directory = new IptcDirectory();
        sink.addDirectory(directory);
        int position = 0;
        try {
            while (position + 5 <= length) {
                if (reader.readUnsignedByte() != 0x1c) {
                    // Padding may follow the last dataset.
                    break;
                }
                int tag = reader.readUnsignedByte() << 8 | reader.readUnsignedByte();
                int size = reader.readChar();
                position += 5;
                // A size with its top bit set is an extended dataset, which these files don't use.
                if ((size & 0x8000) != 0 || position + size > length) {
                    directory.addError("Invalid IPTC dataset size");
                    return;
                }
                String value = new String(reader.readBytes(size), StandardCharsets.UTF_8);
                position += size;
                Object previous = directory.values.get(tag);
                if (previous instanceof String) {
                    directory.setEntry(tag, new String[]{(String) previous, value});
                } else if (previous instanceof String[]) {
                    String[] values = Arrays.copyOf((String[]) previous, ((String[]) previous).length + 1);
                    values[values.length - 1] = value;
                    directory.setEntry(tag, values);
                } else {
                    directory.setEntry(tag, value);
                }
            }
        } catch (IOException e) {
            directory.addError(e.getMessage());
        }
    }
}
