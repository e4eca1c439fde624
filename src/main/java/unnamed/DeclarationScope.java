/*
 * Declares name-based lookups for functions, variables and classifiers, plus the name sets each
 * kind offers; the nested empty scope answers every lookup with nothing.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface DeclarationScope {
    Set<Name> getFunctionNames();

    PropertyDescriptor getContributedVariables(Name name);

    Set<Name> getVariableNames();

    Set<Name> getClassifierNames();

    TypedItem3 getContributedClassifier(Name name);

    Collection<MethodDescriptor> getContributedFunctions(Name name);

    /**
     * Shared stateless scope for callers that need a scope but have no declarations; use INSTANCE
     * rather than building new copies.
     */
    public final class EmptyDeclarationScope implements DeclarationScope  {
        public static final EmptyDeclarationScope INSTANCE = new EmptyDeclarationScope();

        @Override
        public Set<Name> getFunctionNames() {
            return SetsKt.emptySet();
        }

        @Override
        public PropertyDescriptor getContributedVariables(Name name) {
            // Still rejects a null name, even though the result never depends on it, so callers
            // get the same contract as a real scope.
            Intrinsics.checkNotNullParameter(name, "name");
            return null;
        }

        @Override
        public Set<Name> getVariableNames() {
            return SetsKt.emptySet();
        }

        @Override
        public Set<Name> getClassifierNames() {
            return SetsKt.emptySet();
        }

        @Override
        public TypedItem3 getContributedClassifier(Name name) {
            Intrinsics.checkNotNullParameter(name, "name");
            return null;
        }

        @Override
        public List<MethodDescriptor> getContributedFunctions(Name name) {
            Intrinsics.checkNotNullParameter(name, "name");
            // Returns an empty list rather than null, unlike the variable and classifier lookups,
            // so callers can iterate without a null check.
            return CollectionsKt.emptyList();
        }
    }
}
