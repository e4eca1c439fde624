package unnamed;

import java.util.HashMap;

/** The JPEG directory: its tags by number. */
public class JpegDirectory extends Directory {
    public static final HashMap<Integer, String> TAG_NAMES = new HashMap<>();

    static {
        TAG_NAMES.put(-3, "Compression Type");
        TAG_NAMES.put(0, "Data Precision");
        TAG_NAMES.put(1, "Image Height");
        TAG_NAMES.put(3, "Image Width");
        TAG_NAMES.put(5, "Number of Components");
    }

    @Override
    public String getName() {
        return "JPEG";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return TAG_NAMES;
    }
}
