/*
 * Reads a BMP file header and its DIB header into a new BmpHeaderDirectory. The directory is added
 * to the sink before parsing, so any error it records is already attached. Fields are read
 * little-endian. A bad signature, an unknown header size or an IOException ends parsing with an
 * error entry instead of an exception.
 */
package unnamed;

import java.io.IOException;

public class BmpHeaderReader {
    public void readHeader(DataReader reader, SegmentSink metadata) {
        Directory directory = new BmpHeaderDirectory();
        metadata.addDirectory(directory);
        reader.setBigEndian(false);

        try {
            // The signature is the first two bytes, and a mismatch stops parsing before anything
            // else is stored.
            int magic = reader.readChar();
            if (magic != 19778) {
                directory.addError("Invalid BMP magic number");
                return;
            }

            // The 2 signature bytes plus 12 skipped bytes put the reader at offset 14, where the
            // header size is stored.
            reader.skip(12L);
            int headerSize = reader.readInt();
            directory.setEntry(-1, headerSize);
            // The 40-byte header stores tags 2 and 1 as 32-bit ints, while the 12-byte form below
            // stores them as 16-bit shorts.
            if (headerSize == 40) {
                directory.setEntry(2, reader.readInt());
                directory.setEntry(1, reader.readInt());
                directory.setEntry(3, reader.readShort());
                directory.setEntry(4, reader.readShort());
                directory.setEntry(5, reader.readInt());
                reader.skip(4L);
                directory.setEntry(6, reader.readInt());
                directory.setEntry(7, reader.readInt());
                directory.setEntry(8, reader.readInt());
                directory.setEntry(9, reader.readInt());
                return;
            }

            if (headerSize == 12) {
                directory.setEntry(2, reader.readShort());
                directory.setEntry(1, reader.readShort());
                directory.setEntry(3, reader.readShort());
                directory.setEntry(4, reader.readShort());
                return;
            }

            directory.addError("Unexpected DIB header size: " + headerSize);
        } catch (IOException e) {
            directory.addError("Unable to read BMP header");
        }
    }
}
