package unnamed;

/**
 * Where a walk over classes (SectionItemsProvider) takes a class's neighbours from.
 */
public interface SectionSource {
    Iterable<? extends ClassDescriptor2> getItems(ClassDescriptor2 item);

    /** The neighbours that the source gives for the class. */
    static Iterable<? extends ClassDescriptor2> itemsOf(SectionSource source, ClassDescriptor2 item) {
        return source.getItems(item);
    }
}
