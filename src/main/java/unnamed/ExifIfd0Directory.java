package unnamed;

import java.util.HashMap;

/** The Exif IFD0 directory: the shared Exif tag names and its own. */
public class ExifIfd0Directory extends ExifDirectoryBase {
    public static final HashMap<Integer, String> tagNames = new HashMap<>();

    static {
        addTagNames(tagNames);
        tagNames.put(0x010F, "Make");
        tagNames.put(0x0110, "Model");
        tagNames.put(0x0131, "Software");
        tagNames.put(0x0132, "Date/Time");
        tagNames.put(0x013B, "Artist");
        tagNames.put(0x8298, "Copyright");
    }

    @Override
    public String getName() {
        return "Exif IFD0";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return tagNames;
    }
}
