/*
 * Represents a package fragment known only by its qualified name and holding nothing: descriptor
 * lookups return null, and the member, subclass and annotation queries return empty lists.
 * Equality and hashing rest only on the name from getDefaultType, so two instances with equal
 * names are interchangeable as map keys.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.Collection;
import java.util.List;
import kotlin.jvm.functions.Function1;

/**
 * Descriptor for package fragment with no classes or package fragments.
 */
public final class EmptyPackageFragment extends AbstractEventListener implements ClassDescriptor3 {
    public final FqName fqName;
    public EmptyPackageFragment(FqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        this.fqName = fqName;
    }

    @Override
    public MediaTrackSource findDescriptor(FqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        // The requested name is only null-checked; the result is always null because the fragment
        // holds no descriptors.
        return null;
    }

    @Override
    public FqName getDefaultType() {
        return fqName;
    }

    @Override
    public boolean equals(Object o) {
        // Compares by name, not identity; the class is final, so instanceof matches only this
        // exact type.
        return (o instanceof EmptyPackageFragment)
                && Intrinsics.areEqual(this.getDefaultType(), ((EmptyPackageFragment)o).getDefaultType());
    }

    @Override
    public int hashCode() {
        return this.getDefaultType().hashCode();
    }

    @Override
    public Collection<ClassDescriptor> getFilteredMembers(Function1<? super Name, Boolean> nameFilter) {
        Intrinsics.checkNotNullParameter(nameFilter, "nameFilter");
        return CollectionsKt.emptyList();
    }

    @Override
    public Collection<ClassDescriptor3> getSubclasses() {
        return CollectionsKt.emptyList();
    }

    @Override
    public String toString() {
        return EmptyPackageFragment.class.getName() + ": " + getDefaultType();
    }

    @Override
    public boolean hasPendingAnnotations() { return false; }

    @Override
    public List<MediaTrackSource> getAnnotations() {
        return CollectionsKt.emptyList();
    }

}
