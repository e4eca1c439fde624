/*
 * Generic contract over ClassDescriptor2 sources: two String lookups, a load producing T, and ways
 * to fill, copy or combine AbstractAnnotatedType values.
 */
package unnamed;

import java.util.Collection;

public interface ItemOperations<T> {
	String keyOf(ClassDescriptor2 descriptor);
	String nameOf(ClassDescriptor2 descriptor);
	T load(ClassDescriptor2 from);
	void apply(AbstractAnnotatedType into, ClassDescriptor2 from);
	AbstractAnnotatedType copy(AbstractAnnotatedType descriptor);
	AbstractAnnotatedType merge(Collection<AbstractAnnotatedType> descriptors);
}
