package unnamed;

/**
 * Turns the tags of one directory into text. The base gives a tag's plain value; subclasses
 * describe the tags that need their own wording.
 */
public class BaseListItem<T extends Directory> {
    public final T directory;

    public BaseListItem(T directory) {
        this.directory = directory;
    }

    public String getDescription(int tagType) {
        return directory.getString(tagType);
    }

    /** The tag's name in the directory's table. */
    public String getLabel(int tagType) {
        return directory.getTagName(tagType);
    }

    /** The size of a binary value, such as "(12 bytes)", or null when it is not set. */
    public String getValueDescription(int tagType) {
        byte[] bytes = directory.getByteArray(tagType);
        if (bytes == null) {
            return null;
        }
        return String.format("(%d byte%s)", bytes.length, bytes.length == 1 ? "" : "s");
    }
}
