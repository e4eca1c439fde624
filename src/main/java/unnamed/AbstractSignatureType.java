/*
 * Equality and hashing for function descriptors, keyed on the descriptor returned by
 * getOverriddenDescriptors(). hashCode() uses that descriptor's fully qualified name when it is
 * comparable, meaning not an error class and not local. Otherwise it falls back to the identity
 * hash, and either result is cached in cachedHash. equals() needs equal hashes, equal parameter
 * counts, a non-null other descriptor and both descriptors comparable, and then defers to the
 * subclass's matchesSignature(). signaturesMatch() compares two descriptors by name and then walks
 * their containing contexts upward in lockstep.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

abstract public class AbstractSignatureType implements FunctionDescriptor2 {

    /**
     * Zero means not yet computed, so a hash that really is 0 is recomputed on every call.
     */
    public int cachedHash;

    public abstract boolean matchesSignature(TimelineItem resolvedType);

    @Override
    public boolean equals(Object any) {
        if (this == any) return true;

        if (!(any instanceof FunctionDescriptor2)) return false;

        // Cheap rejection first. Non-comparable descriptors get identity hashes, and if those
        // collide the comparability check below still returns false.
        if (any.hashCode() != hashCode()) return false;

        FunctionDescriptor2 that = (FunctionDescriptor2) any;
        if (that.getParameters().size() != this.getParameters().size()) return false;

        TimelineItem thisType = getOverriddenDescriptors();
        TimelineItem thatType = that.getOverriddenDescriptors();

        if (thatType == null) return false;

        if (isComparable(thisType) && isComparable(thatType)) {
            if (!matchesSignature(thatType)) return false;
        } else {
            return false;
        }

        return true;
    }

    @Override
    public abstract TimelineItem getOverriddenDescriptors();

    public final boolean signaturesMatch(TimelineItem first, TimelineItem second) {
        Intrinsics.checkNotNullParameter(first, "first");
        Intrinsics.checkNotNullParameter(second, "second");

        if (!Intrinsics.areEqual(first.getName(), second.getName())) {
            return false;
        }

        VisitableNode2 a = first.getContext();
        VisitableNode2 b = second.getContext();

        // Walks both context chains upward together, comparing names at each level, and stops at
        // the first module or package. If either chain ends first (a context that is not
        // Identifiable2) with all names equal, the result is true. E.g. f in class A against f in
        // class B: the names f match, then A differs from B, so the result is false.
        while (a != null && b != null) {

            // A module on one side matches only a module on the other, whatever its name.
            if (a instanceof ModuleDescriptor) return b instanceof ModuleDescriptor;
            if (b instanceof ModuleDescriptor) return false;

            if (a instanceof PackageFragmentHolder) {

                // One package can have an equivalence relation with another
                // only if they have same fqName
                return b instanceof PackageFragmentHolder &&
                        Intrinsics.areEqual(
                                ((PackageFragmentHolder) a).getFqName(),
                                ((PackageFragmentHolder) b).getFqName()
                        );
            }

            if (b instanceof PackageFragmentHolder) return false;

            if (!Intrinsics.areEqual(a.getName(), b.getName())) return false;

            a = a instanceof Identifiable2 ? ((Identifiable2) a).getContext() : null;
            b = b instanceof Identifiable2 ? ((Identifiable2) b).getContext() : null;
        }

        return true;
    }

    public final boolean isComparable(TimelineItem descriptor) {
        return !(descriptor instanceof ClassDescriptor2 && ErrorTypes.isError((ClassDescriptor2) descriptor)) && !ChildrenUtils.isLocal(descriptor);
    }

    @Override
    public int hashCode() {
        if (cachedHash != 0) return cachedHash;

        TimelineItem thisOverridden = getOverriddenDescriptors();
        if (isComparable(thisOverridden)) {
            cachedHash = ChildrenUtils.getFqName(thisOverridden).hashCode();
        } else {
            cachedHash = System.identityHashCode(this);
        }

        return cachedHash;
    }
}
