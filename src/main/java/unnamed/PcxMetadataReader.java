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
            directory.setInt(1, reader.readUnsignedByte());
            reader.readByte();
            directory.setInt(2, reader.readUnsignedByte());
            directory.setInt(3, reader.readChar());
            directory.setInt(4, reader.readChar());
            directory.setInt(5, reader.readChar());
            directory.setInt(6, reader.readChar());
            directory.setInt(7, reader.readChar());
            directory.setInt(8, reader.readChar());
            // The 16-colour palette and a reserved byte lie before the plane count.
            reader.skip(49);
            directory.setInt(9, reader.readUnsignedByte());
            directory.setInt(10, reader.readChar());
        } catch (IOException e) {
            directory.addError("Exception reading PCX file metadata: " + e.getMessage());
        }
        return sink;
    }
}
