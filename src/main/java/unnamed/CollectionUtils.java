/*
 * Small collection helpers that merge two collections into an insertion-ordered set, build such a
 * set from varargs, and filter member scopes.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;
import kotlin.reflect.jvm.internal.impl.utils.SmartList;

public final class CollectionUtils {
    // An existing LinkedHashSet is extended in place; any other collection is copied first.
    public static final <T> Collection<T> mergeCollections(Collection<? extends T> existing, Collection<? extends T> additions) {
        NullChecks.checkParameter(additions, "collection");
        // Empty additions return existing untouched, even when existing is null.
        if (additions.isEmpty()) {
            return (Collection<T>) existing;
        }
        if (existing == null) {
            // A null existing returns the additions collection itself rather than a new set.
            return (Collection<T>) additions;
        }
        if (existing instanceof LinkedHashSet) {
            ((LinkedHashSet) existing).addAll(additions);
            return (Collection<T>) existing;
        }
        // Other collections are copied into a new set; for example, list [a, b] plus [b, c] gives
        // [a, b, c].
        LinkedHashSet linkedHashSet = new LinkedHashSet(existing);
        linkedHashSet.addAll(additions);
        return linkedHashSet;
    }

    // The given elements in their order, without duplicates.
    @SafeVarargs
    public static final <T> Set<T> setOf(T... elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }

    // Skips null entries and the empty scope.
    public static final SmartList<MemberScope> filterScopes(Iterable<? extends MemberScope> scopes) {
        NullChecks.checkParameter(scopes, "scopes");
        SmartList<MemberScope> result = new SmartList<>();
        for (Object obj : scopes) {
            MemberScope scope = (MemberScope) obj;
            if (scope != null && scope != MemberScope.Empty.INSTANCE) {
                result.add(scope);
            }
        }
        return result;
    }
}
