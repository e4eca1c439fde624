/*
 * Declares a classifier descriptor that returns a copy built from new annotated types and a header
 * pair.
 */
package unnamed;

import java.util.List;

public interface ChainBuilder2 extends ClassifierDescriptor {
    ChainBuilder2 copyWith(AbstractAnnotatedType abstractAnnotatedType, List<AbstractAnnotatedType> list, AbstractAnnotatedType abstractAnnotatedType2, HeaderPair<FunctionDescriptor.Visitor<?>, ?> headerPair);
}
