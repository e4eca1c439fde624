package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;

public final class CollectionUtils {
    // An existing LinkedHashSet is extended in place; any other collection is copied first.
    public static final <T> Collection<T> mergeCollections(Collection<? extends T> existing, Collection<? extends T> additions) {
        NullChecks.checkParameter(additions, "collection");
        // Empty additions return existing unchanged, even when existing is null.
        if (additions.isEmpty()) {
            return (Collection<T>) existing;
        }
        // The additions themselves are returned, not a copy, so a later merge into a LinkedHashSet
        // result modifies them.
        if (existing == null) {
            return (Collection<T>) additions;
        }
        if (existing instanceof LinkedHashSet) {
            ((LinkedHashSet) existing).addAll(additions);
            return (Collection<T>) existing;
        }
        // The copy keeps the existing order and drops duplicates, leaving the caller's collection
        // untouched.
        LinkedHashSet linkedHashSet = new LinkedHashSet(existing);
        linkedHashSet.addAll(additions);
        return linkedHashSet;
    }

    // Skips null entries and the empty scope.
    public static final CompactList<Scope> filterScopes(Iterable<? extends Scope> scopes) {
        NullChecks.checkParameter(scopes, "scopes");
        CompactList<Scope> result = new CompactList<>();
        for (Object obj : scopes) {
            Scope scope = (Scope) obj;
            if (scope != null && scope != Scope.EmptyScope.INSTANCE) {
                result.add(scope);
            }
        }
        return result;
    }
}
