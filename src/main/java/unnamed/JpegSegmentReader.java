package unnamed;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class JpegSegmentReader {

    /**
     * A null segmentTypes keeps every segment type. Reading stops at start of scan or end of
     * image. The map holds only segments met before that.
     */
    public static ByteKeyedListMap readSegments(DataReader reader, Iterable<ItemKey> segmentTypes) throws ErrorWithMessage, IOException {
        // Reads the first two bytes as one 16-bit value.
        final int magicNumber = reader.readChar();
        if (magicNumber != 0xFFD8) {
            throw new ErrorWithMessage(
                "JPEG data is expected to begin with 0xFFD8 (\u00ff\u00d8) not 0x"
                    + Integer.toHexString(magicNumber));
        }

        Set<Byte> segmentTypesAsBytes = null;
        if (segmentTypes != null) {
            segmentTypesAsBytes = new HashSet<Byte>();
            for (ItemKey type : segmentTypes) {
                segmentTypesAsBytes.add(type.byteValue);
            }
        }

        boolean ok = true;
        final ByteKeyedListMap segmentMap = new ByteKeyedListMap();
        while (ok) {
            // Find the segment marker. Markers are zero or more FF bytes, followed
            // by a 0xFF and then a byte not equal to 0x00 or 0xFF.
            byte segmentIdentifier = reader.readByte();
            byte segmentType = reader.readByte();
            // Skips fill bytes until an FF is followed by a byte that is neither 00 nor FF.
            while (segmentIdentifier != (byte) 0xFF || segmentType == (byte) 0xFF || segmentType == 0) {
                segmentIdentifier = segmentType;
                segmentType = reader.readByte();
            }

            if (segmentType == (byte) 0xDA) {
                // Start of scan: stop reading segments.
                return segmentMap;
            }

            if (segmentType == (byte) 0xD9) {
                // End of image.
                return segmentMap;
            }

            // The stored length includes the two length bytes.
            final int segmentLength = reader.readChar() - 2;
            // A stored length below 2 cannot even cover the length field itself. For example,
            // 0x0010 leaves 14 payload bytes.
            if (segmentLength < 0) {
                throw new ErrorWithMessage("JPEG segment size would be less than zero");
            }

            // If this is a segment the user doesn't want, skip it.
            if (segmentTypesAsBytes != null && !segmentTypesAsBytes.contains(segmentType)) {
                // A false result ends the loop, returning what was collected so far.
                ok = reader.ensureAvailable(segmentLength);
                continue;
            }

            // Store the segment's bytes.
            segmentMap.add2(segmentType, reader.readBytes(segmentLength));

        }

        // Reached when skipping a segment runs past the end of the data.
        return segmentMap;
    }
}
