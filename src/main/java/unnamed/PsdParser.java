/*
 * Reads a Photoshop file header into a `PsdHeaderDirectory`, then passes the image-resource block
 * to `PhotoshopReader`. Errors in the header stop parsing with a message recorded in the
 * directory. Read errors while extracting resources are ignored.
 */
package unnamed;

import java.io.IOException;

public class PsdParser {
    public void parse(DataReader reader, SegmentSink sink) {
        PsdHeaderDirectory directory = new PsdHeaderDirectory();
        // The directory is added before any read, so the sink holds it even when parsing stops
        // with an error.
        sink.addDirectory(directory);
        try {
            int signature = reader.readInt();
            // "8BPS"
            if (signature != 0x38425053) {
                directory.addError("Invalid PSD file signature");
                return;
            }

            int bytesRead = reader.readChar();
            if (bytesRead != 1 && bytesRead != 2) {
                directory.addError("Invalid PSD file version (must be 1 or 2)");
                return;
            }

            // Skips the six reserved header bytes, then reads channels, height, width, bit depth
            // and colour mode into entries 1 to 5.
            reader.skip(6L);
            directory.setEntry(1, reader.readChar());
            directory.setEntry(2, reader.readInt());
            directory.setEntry(3, reader.readInt());
            directory.setEntry(4, reader.readChar());
            directory.setEntry(5, reader.readChar());
        } catch (IOException ex) {
            directory.addError("Unable to read PSD header");
            return;
        }
        // Skips one length-prefixed block, then reads the next block's length and passes it to
        // `PhotoshopReader`. Header entries already set stay if this part fails.
        try {
            reader.skip(reader.readLong());
            long length = reader.readLong();
            PhotoshopReader resources = new PhotoshopReader();
            resources.extract(reader, (int)length, sink);
        } catch (IOException ignored) {
        }
    }
}
