package unnamed;

import java.util.HashMap;

/** The Photoshop directory: its tags by number. */
public class PhotoshopDirectory extends Directory {
    public static final HashMap<Integer, String> TAG_NAMES = new HashMap<>();

    static {
        TAG_NAMES.put(0x03ED, "Resolution Info");
        TAG_NAMES.put(0x0404, "IPTC-NAA Record");
        TAG_NAMES.put(0x040C, "Thumbnail Data");
        TAG_NAMES.put(0x040F, "ICC Profile Bytes");
        TAG_NAMES.put(0x0421, "Version Info");
        TAG_NAMES.put(0x0422, "EXIF Data 1");
        TAG_NAMES.put(0x0424, "XMP Data");
    }

    @Override
    public String getName() {
        return "Photoshop";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return TAG_NAMES;
    }
}
