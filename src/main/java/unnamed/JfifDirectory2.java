package unnamed;

import java.util.HashMap;

/** The JFIF extension (JFXX) segment values that JfifSegmentHandler reads. */
public class JfifDirectory2 extends Directory {
    public static final HashMap<Integer, String> TAG_NAMES = new HashMap<>();

    static {
        TAG_NAMES.put(5, "Extension Code");
    }

    @Override
    public String getName() {
        return "JFXX";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return TAG_NAMES;
    }
}
