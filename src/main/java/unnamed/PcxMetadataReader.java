package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Reads a PCX file's 128-byte header. */
public final class PcxMetadataReader {
    public static SegmentSink readMetadata(InputStream stream) {
        SegmentSink sink = new SegmentSink();
        PcxDirectory directory = new PcxDirectory();
        sink.addDirectory(directory);
        DataReader reader = new SequentialStreamReader(stream);
        reader.setBigEndian(false);
        try {
            if (reader.readUnsignedByte() != 0x0A) {
                directory.addError("Invalid PCX identifier byte");
                return sink;
            }
            directory.setEntry(1, reader.readUnsignedByte());
            reader.readByte();
            directory.setEntry(2, reader.readUnsignedByte());
            directory.setEntry(3, reader.readChar());
            directory.setEntry(4, reader.readChar());
            directory.setEntry(5, reader.readChar());
            directory.setEntry(6, reader.readChar());
            directory.setEntry(7, reader.readChar());
            directory.setEntry(8, reader.readChar());
            // The 16-colour palette and a reserved byte lie before the plane count.
            reader.skip(49);
            directory.setEntry(9, reader.readUnsignedByte());
            directory.setEntry(10, reader.readChar());
        } catch (IOException e) {
            directory.addError("Exception reading PCX file metadata: " + e.getMessage());
        }
        return sink;
    }
}
