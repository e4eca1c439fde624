package unnamed;

import java.util.HashMap;

/** The Adobe APPE segment values that AdobeSegmentReader reads, under the tags it sets them. */
public class AdobeDirectory extends Directory {
    public static final HashMap<Integer, String> TAG_NAMES = new HashMap<>();

    static {
        TAG_NAMES.put(0, "DCT Encode Version");
        TAG_NAMES.put(1, "Flags 0");
        TAG_NAMES.put(2, "Flags 1");
        TAG_NAMES.put(3, "Color Transform");
    }

    @Override
    public String getName() {
        return "Adobe JPEG";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return TAG_NAMES;
    }
}
