package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * Joins the ICC profile that a JPEG spreads over APP2 segments ("ICC_PROFILE\0", a sequence number
 * and a count before each part) and reads the profile's header.
 */
public class IccSegmentHandler implements UploadQueue {
    public static final String PREAMBLE = "ICC_PROFILE";

    @Override
    public Iterable<ItemKey> getResults() {
        return Collections.singletonList(ItemKey.APP2);
    }

    @Override
    public void upload(Iterable<byte[]> segments, SegmentSink sink, ItemKey segmentType) {
        ByteArrayOutputStream profile = new ByteArrayOutputStream();
        for (byte[] segment : segments) {
            if (segment.length > 14 && PREAMBLE.equals(new String(segment, 0, PREAMBLE.length()))) {
                profile.write(segment, 14, segment.length - 14);
            }
        }
        if (profile.size() == 0) {
            return;
        }
        IccDirectory directory = new IccDirectory();
        sink.addDirectory(directory);
        BinaryReader reader = new ByteArrayRandomAccess(profile.toByteArray());
        try {
            directory.setEntry(0, reader.getInt32(0));
            directory.setEntry(4, reader.getString(4, 4).trim());
            // Major version, then minor and bug-fix versions in the next byte's two halves.
            int minor = reader.getUInt8(9);
            directory.setEntry(8, reader.getUInt8(8) + "." + (minor >> 4) + "." + (minor & 0x0f));
            directory.setEntry(12, reader.getString(12, 4).trim());
            directory.setEntry(16, reader.getString(16, 4).trim());
            directory.setEntry(20, reader.getString(20, 4).trim());
            directory.setEntry(40, reader.getString(40, 4).trim());
            directory.setEntry(48, reader.getString(48, 4).trim());
            directory.setEntry(52, reader.getString(52, 4).trim());
        } catch (IOException e) {
            directory.addError("Exception reading ICC profile: " + e.getMessage());
        }
    }
}
