package unnamed;

import java.util.HashMap;

/** The ICO directory: its tags by number. */
public class IcoDirectory extends Directory {
    public static final HashMap<Integer, String> TAG_NAMES = new HashMap<>();

    static {
        TAG_NAMES.put(1, "Image Type");
        TAG_NAMES.put(2, "Image Width");
        TAG_NAMES.put(3, "Image Height");
        TAG_NAMES.put(4, "Colour Palette Size");
        TAG_NAMES.put(5, "Colour Planes");
        TAG_NAMES.put(6, "Hotspot X");
        TAG_NAMES.put(7, "Bits Per Pixel");
        TAG_NAMES.put(8, "Hotspot Y");
        TAG_NAMES.put(9, "Image Size Bytes");
        TAG_NAMES.put(10, "Image Offset Bytes");
    }

    @Override
    public String getName() {
        return "ICO";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return TAG_NAMES;
    }
}
