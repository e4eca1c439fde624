/*
 * Compares old and new items for list diffing: same identity via areItemsTheSame, equal content
 * via areContentsTheSame, plus a separate pairwise comparator type.
 */
package unnamed;

public interface DiffCallback {
    DiffCallback DEFAULT_COMPARATOR = DiffCallbacks.Defaults.create();

    boolean areItemsTheSame(AbstractAnnotatedType oldItem, AbstractAnnotatedType newItem);

    boolean areContentsTheSame(AbstractAnnotatedType oldItem, AbstractAnnotatedType newItem);

    interface ItemComparator {

        boolean compare(FunctionDescriptor2 oldItem, FunctionDescriptor2 newItem);
    }
}
