/*
 * Loads a class by fully qualified name without running its static initializers, and returns null
 * instead of throwing when the loader cannot find it.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public final class ClassLookup {

    public static final Class<?> loadClassOrNull(ClassLoader loader, String fqName) {
        Intrinsics.checkNotNullParameter(loader, "<this>");
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        try {
            return Class.forName(fqName, false, loader);
        } catch (ClassNotFoundException unused) {
            return null;
        }
    }
}
