package unnamed;

import java.util.HashMap;

/** The ICC Profile directory: its tags by number. */
public class IccDirectory extends Directory {
    public static final HashMap<Integer, String> TAG_NAMES = new HashMap<>();

    static {
        TAG_NAMES.put(0, "Profile Size");
        TAG_NAMES.put(4, "CMM Type");
        TAG_NAMES.put(8, "Version");
        TAG_NAMES.put(12, "Class");
        TAG_NAMES.put(16, "Color space");
        TAG_NAMES.put(20, "Profile Connection Space");
        TAG_NAMES.put(40, "Primary Platform");
        TAG_NAMES.put(48, "Device manufacturer");
        TAG_NAMES.put(52, "Device model");
    }

    @Override
    public String getName() {
        return "ICC Profile";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return TAG_NAMES;
    }
}
