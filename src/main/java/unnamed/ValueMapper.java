/*
 * Maps an FqName to a value of type T; Defaults supplies one shared mapper built over an empty
 * map, returned by getDefaultMapper and reachable through DEFAULTS.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

public interface ValueMapper<T> {

    static Defaults DEFAULTS = Defaults.INSTANCE;

    T map(FqName fqName);

    static final class Defaults {

        public static final Defaults INSTANCE = new Defaults();

        public static final ValueMapper EMPTY_MAPPER = new NullabilityStateProvider<>(java.util.Collections.emptyMap());

        public final ValueMapper getDefaultMapper() {
            return EMPTY_MAPPER;
        }
    }
}
