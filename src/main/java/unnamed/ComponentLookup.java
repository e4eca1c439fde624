/*
 * Static shortcuts over a Firebase component container. The class-taking variants wrap the type
 * with Qualified.unqualified before asking the container for an instance, deferred handle,
 * provider or set. The Qualified-taking variants pass their key straight through.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Set;

public final class ComponentLookup {
    public static Object getOrNull(ComponentContainer componentContainer, Qualified qualifiedType) {
        Provider qualifiedProvider = componentContainer.getProvider(qualifiedType);
        // Returns null, without calling get, when the container has no provider for the key.
        return qualifiedProvider != null ? qualifiedProvider.get() : null;
    }

    public static Object getDependency(ComponentContainer componentContainer, Class unqualifiedType) {
        return componentContainer.get(Qualified.unqualified(unqualifiedType));
    }

    public static Deferred getDeferred(ComponentContainer componentContainer, Class unqualifiedType) {
        return componentContainer.getDeferred(Qualified.unqualified(unqualifiedType));
    }

    public static Provider getProvider(ComponentContainer componentContainer, Class unqualifiedType) {
        return componentContainer.getProvider(Qualified.unqualified(unqualifiedType));
    }

    public static Set getSetProvided(ComponentContainer componentContainer, Qualified qualifiedType) {
        // Resolves the set provider at once and returns the set it yields now.
        return (Set) componentContainer.setOfProvider(qualifiedType).get();
    }

    public static Provider getSetProvider(ComponentContainer componentContainer, Class unqualifiedType) {
        return componentContainer.setOfProvider(Qualified.unqualified(unqualifiedType));
    }

    public static Set getSet(ComponentContainer componentContainer, Class unqualifiedType) {
        return componentContainer.setOf(Qualified.unqualified(unqualifiedType));
    }
}
