/*
 * Holds either one underlying name and type or a list of name and type pairs. map rebuilds the
 * same kind of holder with each type transformed and every name kept unchanged.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ScopedResults<Type extends Annotated> {

  protected ScopedResults(DefaultConstructorMarker marker) {
  }

  public abstract boolean contains(Name name);
  public abstract List<HeaderPair<Name, Type>> getEntries();

  /**
   * Returns a copy whose underlying type or types are mapped with the given transform.
   */
  public final <Other extends Annotated> ScopedResults<Other> map(Function1<? super Type, ? extends Other> transform) {
    Intrinsics.checkNotNullParameter(transform, "transform");

    // Single-value case: the transform is applied once to the underlying type.
    if (this instanceof InlineClassRepresentation) {
      InlineClassRepresentation representation = (InlineClassRepresentation) this;
      return new InlineClassRepresentation(representation.getUnderlyingPropertyName(), (Annotated) ((Function1) transform).invoke(representation.getUnderlyingType()));
    } else if (this instanceof MultiFieldValueClassRepresentation) {
      Iterable iterable = (Iterable) getEntries();
      // The list is presized from the entries, falling back to 10 when the size is unknown.
      ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
      Iterator iterator = iterable.iterator();

      while (iterator.hasNext()) {
        HeaderPair header = (HeaderPair) iterator.next();
        // Each pair keeps its name and order, and only the second element is transformed.
        list.add(PairFactory.of((Name) header.getFirst(), ((Function1) transform).invoke((Annotated) header.getSecond())));
      }

      return new MultiFieldValueClassRepresentation(list);
    } else {
      // Any other subclass reaches this branch and throws.
      throw new NoWhenBranchException();
    }
  }
}
