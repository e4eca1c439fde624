/*
 * Singleton that fails on a null type through Intrinsics and otherwise returns
 * TypeChecks.isSupported.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public final class TypeFilter {

    public static final TypeFilter INSTANCE = new TypeFilter();

    public static final boolean isSupported(AbstractAnnotatedType type) {
        Intrinsics.checkNotNull(type, "type");
        return TypeChecks.isSupported(type);
    }

}
