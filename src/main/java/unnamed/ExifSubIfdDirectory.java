package unnamed;

import java.util.HashMap;

/** The Exif SubIFD directory: the shared Exif tag names and its own. */
public class ExifSubIfdDirectory extends ExifDirectoryBase {
    public static final HashMap<Integer, String> tagNames = new HashMap<>();

    static {
        addTagNames(tagNames);
        tagNames.put(0x829A, "Exposure Time");
        tagNames.put(0x829D, "F-Number");
        tagNames.put(0x8827, "ISO Speed Ratings");
        tagNames.put(0x9003, "Date/Time Original");
        tagNames.put(0x9004, "Date/Time Digitized");
        tagNames.put(0x9209, "Flash");
        tagNames.put(0x920A, "Focal Length");
        tagNames.put(0x9290, "Sub-Sec Time");
        tagNames.put(0x9291, "Sub-Sec Time Original");
        tagNames.put(0x9292, "Sub-Sec Time Digitized");
        tagNames.put(0xA002, "Exif Image Width");
        tagNames.put(0xA003, "Exif Image Height");
    }

    @Override
    public String getName() {
        return "Exif SubIFD";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return tagNames;
    }
}
