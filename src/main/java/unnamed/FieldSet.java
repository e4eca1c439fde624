package unnamed;

/**
 * A message's fields keyed by their descriptors. Here: the descriptor as the sorted field maps
 * see it.
 */
public final class FieldSet<T extends FieldSet.FieldDescriptorLike<T>> {
    private FieldSet() {
    }

    /**
     * A field descriptor ordered by field number; a repeated field holds a list of values.
     */
    public interface FieldDescriptorLike<T extends FieldDescriptorLike<T>> extends Comparable<T> {
        boolean isRepeated();
    }
}
