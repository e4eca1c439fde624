package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Reads a GIF's header and logical screen descriptor. */
public final class GifMetadataReader {
    public static SegmentSink readMetadata(InputStream stream) {
        SegmentSink sink = new SegmentSink();
        GifHeaderDirectory directory = new GifHeaderDirectory();
        sink.addDirectory(directory);
        DataReader reader = new SequentialStreamReader(stream);
        reader.setBigEndian(false);
        try {
            if (!reader.readString(3).equals("GIF")) {
                directory.addError("Invalid GIF file signature");
                return sink;
            }
            directory.setEntry(1, reader.readString(3));
            directory.setEntry(2, reader.readChar());
            directory.setEntry(3, reader.readChar());
            int flags = reader.readUnsignedByte();
            // Bit 7: a global colour table follows; bits 0-2: its size is 2^(n+1) entries.
            directory.setEntry(4, 1 << ((flags & 7) + 1));
            directory.setEntry(5, (flags & 8) != 0 ? 1 : 0);
            directory.setEntry(6, ((flags & 0x70) >> 4) + 1);
            directory.setEntry(7, (flags & 0x80) != 0 ? 1 : 0);
            directory.setEntry(8, reader.readUnsignedByte());
            int aspectRatio = reader.readUnsignedByte();
            if (aspectRatio != 0) {
                directory.setEntry(9, (aspectRatio + 15d) / 64d);
            }
        } catch (IOException e) {
            directory.addError("Unable to read GIF header");
        }
        return sink;
    }
}
