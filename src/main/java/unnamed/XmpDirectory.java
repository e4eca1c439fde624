package unnamed;

import java.util.HashMap;

/** The XMP directory: its tags by number. */
public class XmpDirectory extends Directory {
    public static final HashMap<Integer, String> TAG_NAMES = new HashMap<>();

    static {
        TAG_NAMES.put(0, "XMP Packet");
    }

    public XmpDirectory() {
        setDescriptor(new ItemAdapter(this));
    }

    @Override
    public String getName() {
        return "XMP";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return TAG_NAMES;
    }
}
