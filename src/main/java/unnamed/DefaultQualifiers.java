/*
 * Wraps an enum-keyed map from Qualifier to JavaDefaultQualifiers and looks entries up by key. The
 * constructor rejects a null map but keeps the caller's map itself.
 */
package unnamed;

import java.util.EnumMap;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultQualifiers {
    public final EnumMap<Qualifier, JavaDefaultQualifiers> qualifiers;

    public DefaultQualifiers(EnumMap<Qualifier, JavaDefaultQualifiers> defaultQualifiers) {
        Intrinsics.checkNotNullParameter(defaultQualifiers, "defaultQualifiers");
        this.qualifiers = defaultQualifiers;
    }

    public final JavaDefaultQualifiers getQualifier(Qualifier qualifier) {
        // Returns null for a qualifier that has no entry in the map.
        return qualifiers.get(qualifier);
    }

    public final EnumMap<Qualifier, JavaDefaultQualifiers> getQualifiers() {
        return qualifiers;
    }
}
