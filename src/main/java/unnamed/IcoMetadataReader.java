package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Reads an icon or cursor file's directory: one IcoDirectory per image that it holds. */
public final class IcoMetadataReader {
    public static SegmentSink readMetadata(InputStream stream) {
        SegmentSink sink = new SegmentSink();
        DataReader reader = new SequentialStreamReader(stream);
        reader.setBigEndian(false);
        IcoDirectory directory = null;
        try {
            int reserved = reader.readChar();
            int type = reader.readChar();
            if (reserved != 0 || (type != 1 && type != 2)) {
                directory = new IcoDirectory();
                directory.addError("Invalid ICO header");
                sink.addDirectory(directory);
                return sink;
            }
            int imageCount = reader.readChar();
            for (int i = 0; i < imageCount; i++) {
                directory = new IcoDirectory();
                sink.addDirectory(directory);
                directory.setEntry(1, type);
                // A size byte of 0 stands for 256 pixels.
                int width = reader.readUnsignedByte();
                directory.setEntry(2, width == 0 ? 256 : width);
                int height = reader.readUnsignedByte();
                directory.setEntry(3, height == 0 ? 256 : height);
                directory.setEntry(4, reader.readUnsignedByte());
                reader.readByte();
                // Icons hold planes and bits per pixel where cursors hold their hotspot.
                directory.setEntry(type == 1 ? 5 : 6, reader.readChar());
                directory.setEntry(type == 1 ? 7 : 8, reader.readChar());
                directory.setEntry(9, reader.readInt() & 0xffffffffL);
                directory.setEntry(10, reader.readInt() & 0xffffffffL);
            }
        } catch (IOException e) {
            if (directory == null) {
                directory = new IcoDirectory();
                sink.addDirectory(directory);
            }
            directory.addError("Exception reading ICO file metadata: " + e.getMessage());
        }
        return sink;
    }
}
