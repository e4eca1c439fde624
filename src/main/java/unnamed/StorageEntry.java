package unnamed;

import java.util.Date;
import java.util.HashMap;

/**
 * The file details that the content provider gives for an image: tag 1 its name, 2 its size in
 * bytes, 3 its last-modified date. StorageSizeRow describes them.
 */
public class StorageEntry extends Directory {
    public static final HashMap<Integer, String> TAG_NAMES = new HashMap<>();

    static {
        TAG_NAMES.put(1, "File Name");
        TAG_NAMES.put(2, "File Size");
        TAG_NAMES.put(3, "File Modified Date");
    }

    public StorageEntry() {
        setDescriptor(new StorageSizeRow(this));
    }

    @Override
    public String getName() {
        return "File";
    }

    @Override
    public HashMap<Integer, String> getTagNameMap() {
        return TAG_NAMES;
    }

    /** The tag's value as a Long, or null when it is not set or not a number. */
    public Long getLongValue(int tagType) {
        Object value = values.get(tagType);
        return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : null;
    }

    /** The tag's value as a date, or null when it is not set or not a date. */
    public Date getDate(int tagType) {
        Object value = values.get(tagType);
        return value instanceof Date ? (Date) value : null;
    }

    /** How many tags are set. */
    public int size() {
        return values.size();
    }
}
