package unnamed;

/**
 * A directory's descriptor that describes tags through describe; subclasses word the tags they
 * know and hand the others back here, which gives the plain value.
 */
public class ValueDescriber<T extends Directory> extends BaseListItem<T> {
    public final T entry;

    public ValueDescriber(T entry) {
        super(entry);
        this.entry = entry;
    }

    public String describe(int tag) {
        return super.getDescription(tag);
    }

    @Override
    public String getDescription(int tagType) {
        return describe(tagType);
    }
}
