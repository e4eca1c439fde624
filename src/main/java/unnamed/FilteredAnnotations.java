/*
 * Presents a filtered view of another AnnotationList: only annotations whose FqName passes
 * fqNameFilter are iterated, and direct lookups by name reach the delegate only when the filter
 * accepts that name. The negated flag is read only by isEmpty.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class FilteredAnnotations implements AnnotationList {
  public final AnnotationList delegate;
  public final boolean negated;
  public final Function1<FqName, Boolean> fqNameFilter;

  public FilteredAnnotations(AnnotationList delegate, boolean negated, Function1<? super FqName, Boolean> fqNameFilter) {
    Intrinsics.checkNotNullParameter(delegate, "delegate");
    Intrinsics.checkNotNullParameter(fqNameFilter, "fqNameFilter");

    this.delegate = delegate;
    this.negated = negated;
    // The unchecked narrowing holds: a filter accepting any supertype of FqName accepts FqName.
    this.fqNameFilter = (Function1<FqName, Boolean>) fqNameFilter;
  }

  /**
   * Defaults negated to false.
   */
  public FilteredAnnotations(AnnotationList delegate, Function1<? super FqName, Boolean> fqNameFilter) {
    this(delegate, false, fqNameFilter);
  }

  @Override
  public boolean G(FqName fqName) {
    Intrinsics.checkNotNullParameter(fqName, "fqName");

    // A rejected name returns false without asking the delegate.
    if (fqNameFilter.invoke(fqName)) {
      return delegate.G(fqName);
    } else {
      return false;
    }
  }

  @Override
  public DeclarationAnnotation a(FqName fqName) {
    Intrinsics.checkNotNullParameter(fqName, "fqName");

    if (fqNameFilter.invoke(fqName)) {
      return delegate.a(fqName);
    }

    return null;
  }

  public final boolean matchesFilter(DeclarationAnnotation annotationDescriptor) {
    FqName fqName = annotationDescriptor.getFqName();
    // Annotations with a null FqName never match, whatever the filter.
    return fqName != null && fqNameFilter.invoke(fqName);
  }

  @Override
  public boolean isEmpty() {
    boolean any = false;
    for (DeclarationAnnotation annotation : delegate) {
      if (matchesFilter(annotation)) {
        any = true;
        break;
      }
    }
    // With negated false this returns whether any annotation matches; with negated true, the
    // opposite.
    return negated != any;
  }

  @Override
  public Iterator<DeclarationAnnotation> iterator() {
    // Builds a full snapshot on each call, so later changes to the delegate do not reach an
    // iterator already returned; negated has no effect here.
    ArrayList<DeclarationAnnotation> resultSequence = new ArrayList<>();
    for (DeclarationAnnotation annotation : delegate) {
      if (matchesFilter(annotation)) {
        resultSequence.add(annotation);
      }
    }
    return resultSequence.iterator();
  }

}
