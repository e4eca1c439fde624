package unnamed;

import java.util.HashMap;

/** The PNG-IHDR directory: its tags by number. */
public class PngDirectory extends Directory {
    public static final HashMap<Integer, String> TAG_NAMES = new HashMap<>();

    static {
        TAG_NAMES.put(1, "Image Width");
        TAG_NAMES.put(2, "Image Height");
        TAG_NAMES.put(3, "Bits Per Sample");
        TAG_NAMES.put(4, "Color Type");
        TAG_NAMES.put(5, "Compression Type");
        TAG_NAMES.put(6, "Filter Method");
        TAG_NAMES.put(7, "Interlace Method");
    }

    @Override
    public String getName() {
        return "PNG-IHDR";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return TAG_NAMES;
    }
}
