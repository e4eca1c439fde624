package unnamed;

/**
 * The type comparisons that DiffCallback shares as its DEFAULT_COMPARATOR.
 */
public final class DiffCallbacks {
    private DiffCallbacks() {
    }

    public static final class Defaults implements DiffCallback {
        public static DiffCallback create() {
            return new Defaults();
        }

        /** The same item: both types are built from the same type constructor. */
        @Override
        public boolean areItemsTheSame(AbstractAnnotatedType oldItem, AbstractAnnotatedType newItem) {
            return oldItem.getConstructor().equals(newItem.getConstructor());
        }

        /** The same contents: equal types, nullability, constructor and arguments alike, as the type checker compares them. */
        @Override
        public boolean areContentsTheSame(AbstractAnnotatedType oldItem, AbstractAnnotatedType newItem) {
            return oldItem.isMarkedNullable() == newItem.isMarkedNullable()
                    && MediaItemEquality.INSTANCE.areSameItems(oldItem.unwrap(), newItem.unwrap());
        }
    }
}
