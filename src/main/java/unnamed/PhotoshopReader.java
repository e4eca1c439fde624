package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads Photoshop image resource blocks ("8BIM", id, padded name, padded data) into a
 * PhotoshopDirectory under their ids, and hands the IPTC, Exif and XMP blocks to their readers.
 */
public class PhotoshopReader {
    public void extract(DataReader reader, int length, SegmentSink sink) {
        PhotoshopDirectory directory = new PhotoshopDirectory();
        sink.addDirectory(directory);
        int position = 0;
        try {
            while (position + 12 <= length) {
                String signature = reader.readString(4);
                int id = reader.readChar();
                // The name is a Pascal string, padded so that with its length byte it is even.
                int nameLength = reader.readUnsignedByte();
                int namePadding = nameLength % 2 == 0 ? 1 : 0;
                reader.skip(nameLength + namePadding);
                int dataSize = reader.readInt();
                position += 4 + 2 + 1 + nameLength + namePadding + 4;
                if (dataSize < 0 || position + dataSize > length) {
                    directory.addError("Invalid resource block size");
                    return;
                }
                byte[] data = reader.readBytes(dataSize);
                position += dataSize;
                if (dataSize % 2 != 0 && position < length) {
                    reader.skip(1);
                    position++;
                }
                if (!signature.equals("8BIM")) {
                    continue;
                }
                directory.setEntry(id, data);
                if (id == 0x0404) {
                    IptcSegmentHandler.readIptc(new ByteArrayReader(data), sink, data.length);
                } else if (id == 0x0422) {
                    new ExifSegmentParser().parseExif(new ByteArrayRandomAccess(data), sink);
                } else if (id == 0x0424) {
                    XmpDirectory xmp = new XmpDirectory();
                    xmp.setEntry(0, new String(data, StandardCharsets.UTF_8));
                    sink.addDirectory(xmp);
                }
            }
        } catch (IOException e) {
            directory.addError(e.getMessage());
        }
    }
}
