package unnamed;

import java.util.HashMap;

/** The GIF Header directory: its tags by number. */
public class GifHeaderDirectory extends Directory {
    public static final HashMap<Integer, String> TAG_NAMES = new HashMap<>();

    static {
        TAG_NAMES.put(1, "GIF Format Version");
        TAG_NAMES.put(2, "Image Width");
        TAG_NAMES.put(3, "Image Height");
        TAG_NAMES.put(4, "Color Table Size");
        TAG_NAMES.put(5, "Is Color Table Sorted");
        TAG_NAMES.put(6, "Bits per Pixel");
        TAG_NAMES.put(7, "Has Global Color Table");
        TAG_NAMES.put(8, "Background Color Index");
        TAG_NAMES.put(9, "Pixel Aspect Ratio");
    }

    @Override
    public String getName() {
        return "GIF Header";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return TAG_NAMES;
    }
}
