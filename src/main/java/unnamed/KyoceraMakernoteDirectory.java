/*
 * Maker-note metadata directory whose tag-name table holds two entries, filled once in a static
 * block and shared by every instance; the constructor attaches a TextLabelProvider for this
 * directory.
 */
package unnamed;

import java.util.HashMap;

public class KyoceraMakernoteDirectory extends Directory {
    public static final HashMap<Integer, String> TAG_NAMES = new HashMap<>();

    static {
        TAG_NAMES.put(1, "Proprietary Thumbnail Format Data");
        TAG_NAMES.put(0x0e00, "Print Image Matching (PIM) Info");
    }

    public KyoceraMakernoteDirectory() {
        setDescriptor(new TextLabelProvider(this));
    }

    @Override
    public String getName() {
        return "Kyocera/Contax Makernote";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return TAG_NAMES;
    }
}
