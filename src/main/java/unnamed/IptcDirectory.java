package unnamed;

import java.util.HashMap;

/** The IPTC directory: its tags by number. */
public class IptcDirectory extends Directory {
    public static final HashMap<Integer, String> TAG_NAMES = new HashMap<>();

    static {
        TAG_NAMES.put(0x0205, "Object Name");
        TAG_NAMES.put(0x0219, "Keywords");
        TAG_NAMES.put(0x0237, "Date Created");
        TAG_NAMES.put(0x0250, "By-line");
        TAG_NAMES.put(0x025A, "City");
        TAG_NAMES.put(0x0265, "Country/Primary Location Name");
        TAG_NAMES.put(0x0269, "Headline");
        TAG_NAMES.put(0x0274, "Copyright Notice");
        TAG_NAMES.put(0x0278, "Caption/Abstract");
    }

    @Override
    public String getName() {
        return "IPTC";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return TAG_NAMES;
    }
}
