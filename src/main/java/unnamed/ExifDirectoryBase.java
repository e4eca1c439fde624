package unnamed;

import java.util.HashMap;

/**
 * The base of the EXIF directories (thumbnail, interoperability): the names of the tags that
 * their image file directories share, which each subclass puts in its own table.
 */
public abstract class ExifDirectoryBase extends Directory {
    public static void addTagNames(HashMap<Integer, String> map) {
        map.put(0x0001, "Interoperability Index");
        map.put(0x0002, "Interoperability Version");
        map.put(0x0100, "Image Width");
        map.put(0x0101, "Image Height");
        map.put(0x0103, "Compression");
        map.put(0x0112, "Orientation");
        map.put(0x011A, "X Resolution");
        map.put(0x011B, "Y Resolution");
        map.put(0x0128, "Resolution Unit");
        map.put(0x1000, "Related Image File Format");
        map.put(0x1001, "Related Image Width");
        map.put(0x1002, "Related Image Height");
    }

    /** A sub-second tag's digits (the fraction of a second that goes with a date tag), or null. */
    public String getSubsecondString(int tagType) {
        String value = getString(tagType);
        return value != null ? value.trim() : null;
    }
}
