package unnamed;

import java.util.HashMap;

/** The PCX directory: its tags by number. */
public class PcxDirectory extends Directory {
    public static final HashMap<Integer, String> TAG_NAMES = new HashMap<>();

    static {
        TAG_NAMES.put(1, "Version");
        TAG_NAMES.put(2, "Bits Per Pixel");
        TAG_NAMES.put(3, "X Min");
        TAG_NAMES.put(4, "Y Min");
        TAG_NAMES.put(5, "X Max");
        TAG_NAMES.put(6, "Y Max");
        TAG_NAMES.put(7, "Horizontal DPI");
        TAG_NAMES.put(8, "Vertical DPI");
        TAG_NAMES.put(9, "Color Planes");
        TAG_NAMES.put(10, "Bytes Per Line");
    }

    @Override
    public String getName() {
        return "PCX";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return TAG_NAMES;
    }
}
