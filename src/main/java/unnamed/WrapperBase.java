package unnamed;

/**
 * A directory's descriptor whose subclasses word some tags in getText; the directory reads every
 * tag's text through getDescription, which hands it to getText.
 */
public class WrapperBase<T extends Directory> extends BaseListItem<T> {
    public WrapperBase(T directory) {
        super(directory);
    }

    /** The tag's plain value; subclasses override it for the tags they describe. */
    public String getText(int tagType) {
        return super.getDescription(tagType);
    }

    @Override
    public String getDescription(int tagType) {
        return getText(tagType);
    }
}
