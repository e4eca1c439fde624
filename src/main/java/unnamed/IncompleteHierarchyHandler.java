/*
 * A fail-fast HierarchyErrorHandler: each report becomes an IllegalStateException instead of being
 * recorded, so resolution stops at the first missing superclass or visibility that cannot be
 * inferred. It keeps no state, so the single INSTANCE can be shared.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

/**
 * Throws on incomplete class hierarchies and on visibilities that cannot be inferred.
 */
public final class IncompleteHierarchyHandler implements HierarchyErrorHandler {

    public static final IncompleteHierarchyHandler INSTANCE = new IncompleteHierarchyHandler();

    @Override
    public void reportIncompleteHierarchy(ClassDescriptor2 descriptor, List<String> unresolvedSuperClasses) {
        // Null arguments fail here, before any message is built.
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        Intrinsics.checkNotNullParameter(unresolvedSuperClasses, "unresolvedSuperClasses");
        // The message names the class and the whole unresolved list, for example "Incomplete
        // hierarchy for class A, unresolved classes [B, C]".
        throw new IllegalStateException("Incomplete hierarchy for class " + descriptor.getName()
                + ", unresolved classes " + unresolvedSuperClasses);
    }

    @Override
    public void reportCannotInferVisibility(ClassifierDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        throw new IllegalStateException("Cannot infer visibility for " + descriptor);
    }
}
