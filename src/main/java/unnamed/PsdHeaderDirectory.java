/*
 * Metadata directory for a PSD file header. Tags 1 to 5 (channel count through color mode) are
 * named in one static map shared by all instances, and values are described through a
 * PsdDescriptor.
 */
package unnamed;

import java.util.HashMap;

public class PsdHeaderDirectory extends Directory {
    public static final HashMap<Integer, String> TAG_NAMES = new HashMap<>();

    @Override
    public String getName() {
        return "PSD Header";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return TAG_NAMES;
    }

    public PsdHeaderDirectory() {
        this.setDescriptor(new PsdDescriptor(this));
    }

    static {
        TAG_NAMES.put(1, "Channel Count");
        TAG_NAMES.put(2, "Image Height");
        TAG_NAMES.put(3, "Image Width");
        TAG_NAMES.put(4, "Bits Per Channel");
        TAG_NAMES.put(5, "Color Mode");
    }
}
