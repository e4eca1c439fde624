package unnamed;

import java.util.HashMap;

/** The BMP header values that BmpHeaderReader reads, under the tags it sets them. */
public class BmpHeaderDirectory extends Directory {
    public static final HashMap<Integer, String> TAG_NAMES = new HashMap<>();

    static {
        TAG_NAMES.put(-1, "Header Size");
        TAG_NAMES.put(1, "Image Height");
        TAG_NAMES.put(2, "Image Width");
        TAG_NAMES.put(3, "Planes");
        TAG_NAMES.put(4, "Bits Per Pixel");
        TAG_NAMES.put(5, "Compression");
        TAG_NAMES.put(6, "X Pixels per Meter");
        TAG_NAMES.put(7, "Y Pixels per Meter");
        TAG_NAMES.put(8, "Palette Colour Count");
        TAG_NAMES.put(9, "Important Colour Count");
    }

    @Override
    public String getName() {
        return "BMP Header";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return TAG_NAMES;
    }
}
