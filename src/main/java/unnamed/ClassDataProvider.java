/*
 * Queries a class descriptor for its supertypes, function names, properties of a given name and
 * constructors, each returned as a collection. The nested provider is a no-op implementation that
 * reports nothing for every query.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.Collection;

public interface ClassDataProvider {
    Collection<AbstractAnnotatedType> getSupertypes(ClassDescriptor2 classDescriptor);

    Collection<Name> getFunctionNames(ClassDescriptor2 classDescriptor);

    Collection<Refreshable> getPropertiesByName(Name name, ClassDescriptor2 classDescriptor);

    Collection<ChainableBuilder> getConstructors(ClassDescriptor2 classDescriptor);

    /**
     * A single shared stateless instance. Every method passes its arguments to
     * Intrinsics.checkNotNullParameter and otherwise ignores them, returning the result of
     * CollectionsKt.emptyList.
     */
    final class EmptyClassDataProvider implements ClassDataProvider {
        public static final EmptyClassDataProvider INSTANCE = new EmptyClassDataProvider();

        @Override
        public Collection<AbstractAnnotatedType> getSupertypes(ClassDescriptor2 classDescriptor) {
            // A null descriptor still fails this check even though the value is never used
            // afterwards.
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            // Kotlin's emptyList is read-only, so callers must not try to add to the returned
            // collection.
            return CollectionsKt.emptyList();
        }

        @Override
        public Collection<Name> getFunctionNames(ClassDescriptor2 classDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return CollectionsKt.emptyList();
        }

        @Override
        public Collection<Refreshable> getPropertiesByName(Name name, ClassDescriptor2 classDescriptor) {
            // Both arguments are checked, name first, so a null name is reported even when the
            // descriptor is also null.
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return CollectionsKt.emptyList();
        }

        @Override
        public Collection<ChainableBuilder> getConstructors(ClassDescriptor2 classDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return CollectionsKt.emptyList();
        }
    }
}
