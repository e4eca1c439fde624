package unnamed;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Walks the image file directories (IFDs) of TIFF data: the byte order and first IFD come from the
 * header at tiffHeaderOffset, every entry's value is read by its format, and the handler decides
 * which directory takes each IFD and which tags point to further IFDs.
 */
public class TiffReader {
    /** Bytes per component of each TIFF format, by format code (1 to 12). */
    public static final int[] BYTES_PER_FORMAT = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8};

    public void readTiff(BinaryReader reader, ExifHandler handler, int tiffHeaderOffset) throws TiffDataException, IOException {
        short byteOrder = reader.getInt16(tiffHeaderOffset);
        if (byteOrder == 0x4d4d) {
            reader.setBigEndian(true);
        } else if (byteOrder == 0x4949) {
            reader.setBigEndian(false);
        } else {
            throw new TiffDataException("Unclear distinction between Motorola/Intel byte ordering: " + byteOrder);
        }

        // 0x2a is TIFF's own marker; Olympus ORF and Panasonic RW2 files use their own.
        int marker = reader.getUInt16(tiffHeaderOffset + 2);
        if (marker != 0x2a && marker != 0x4f52 && marker != 0x5352 && marker != 0x55) {
            throw new TiffDataException("Unexpected TIFF marker: 0x" + Integer.toHexString(marker));
        }

        int firstIfdOffset = reader.getInt32(tiffHeaderOffset + 4) + tiffHeaderOffset;
        Directory root = handler.createRootDirectory();
        readIfd(reader, handler, root, new HashSet<Integer>(), firstIfdOffset, tiffHeaderOffset);
        handler.completed(reader, tiffHeaderOffset);
    }

    public void readIfd(BinaryReader reader, ExifHandler handler, Directory directory, Set<Integer> visitedIfds,
                        int ifdOffset, int tiffHeaderOffset) throws IOException {
        // An IFD met twice would loop forever.
        if (!visitedIfds.add(ifdOffset)) {
            return;
        }
        if (ifdOffset < 0 || ifdOffset + 2 > reader.getPosition()) {
            directory.addError("Ignored IFD marked to start outside data segment");
            return;
        }

        int entryCount = reader.getUInt16(ifdOffset);
        for (int i = 0; i < entryCount; i++) {
            int entryOffset = ifdOffset + 2 + 12 * i;
            int tag = reader.getUInt16(entryOffset);
            int format = reader.getUInt16(entryOffset + 2);
            long componentCount = reader.getUInt32(entryOffset + 4);
            if (format < 1 || format >= BYTES_PER_FORMAT.length) {
                directory.addError("Invalid TIFF tag format code " + format + " for tag 0x" + Integer.toHexString(tag));
                continue;
            }
            long byteCount = componentCount * BYTES_PER_FORMAT[format];
            // Values of up to four bytes stand in the entry itself; longer ones elsewhere.
            long valueOffset = byteCount > 4 ? tiffHeaderOffset + reader.getUInt32(entryOffset + 8) : entryOffset + 8;
            if (valueOffset < 0 || valueOffset + byteCount > reader.getPosition()) {
                directory.addError("Illegal TIFF tag pointer offset for tag 0x" + Integer.toHexString(tag));
                continue;
            }

            Directory subDirectory = byteCount == 4 ? handler.createSubDirectory(tag, directory) : null;
            if (subDirectory != null) {
                readIfd(reader, handler, subDirectory, visitedIfds, tiffHeaderOffset + reader.getInt32((int) valueOffset), tiffHeaderOffset);
            } else {
                Object value = readValue(reader, format, (int) valueOffset, (int) componentCount);
                if (value != null) {
                    directory.setEntry(tag, value);
                }
            }
        }

        int nextIfdPosition = ifdOffset + 2 + 12 * entryCount;
        if (nextIfdPosition + 4 <= reader.getPosition()) {
            int nextIfdOffset = reader.getInt32(nextIfdPosition);
            Directory next = nextIfdOffset != 0 ? handler.createNextDirectory(directory) : null;
            if (next != null) {
                readIfd(reader, handler, next, visitedIfds, tiffHeaderOffset + nextIfdOffset, tiffHeaderOffset);
            }
        }
    }

    /**
     * One component gives a single value, several give an array; ASCII gives a string up to its
     * first NUL, undefined data its bytes and rationals their quotient.
     */
    public Object readValue(BinaryReader reader, int format, int offset, int count) throws IOException {
        switch (format) {
            case 2:
                return reader.getNullTerminatedStringValue(offset, count);
            case 7:
                return reader.getBytes(offset, count);
            default:
                Object[] values = new Object[count];
                int size = BYTES_PER_FORMAT[format];
                for (int i = 0; i < count; i++) {
                    int at = offset + i * size;
                    switch (format) {
                        case 1: values[i] = (int) reader.getUInt8(at); break;
                        case 3: values[i] = reader.getUInt16(at); break;
                        case 4: values[i] = reader.getUInt32(at); break;
                        case 5: values[i] = quotient(reader.getUInt32(at), reader.getUInt32(at + 4)); break;
                        case 6: values[i] = (int) reader.getInt8(at); break;
                        case 8: values[i] = (int) reader.getInt16(at); break;
                        case 9: values[i] = reader.getInt32(at); break;
                        case 10: values[i] = quotient(reader.getInt32(at), reader.getInt32(at + 4)); break;
                        case 11: values[i] = reader.getFloat32(at); break;
                        default: values[i] = reader.getDouble64(at); break;
                    }
                }
                return count == 0 ? null : count == 1 ? values[0] : values;
        }
    }

    public static double quotient(long numerator, long denominator) {
        return denominator == 0 ? 0 : (double) numerator / denominator;
    }
}
