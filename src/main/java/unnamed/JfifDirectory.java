package unnamed;

import java.util.HashMap;

/** The JFIF directory: its tags by number. */
public class JfifDirectory extends Directory {
    public static final HashMap<Integer, String> TAG_NAMES = new HashMap<>();

    static {
        TAG_NAMES.put(5, "Version");
        TAG_NAMES.put(7, "Resolution Units");
        TAG_NAMES.put(8, "X Resolution");
        TAG_NAMES.put(10, "Y Resolution");
        TAG_NAMES.put(12, "Thumbnail Width Pixels");
        TAG_NAMES.put(13, "Thumbnail Height Pixels");
    }

    @Override
    public String getName() {
        return "JFIF";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return TAG_NAMES;
    }
}
