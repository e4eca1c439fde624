package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.FqNameUnsafe;
import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * Names a member under a class's qualified name ("kotlin.Enum" and "name" give kotlin.Enum.name).
 */
public final class FqNameFactory {
    private FqNameFactory() {
    }

    public static FqName child(FqName parent, String name) {
        return parent.child(Name.identifier(name));
    }

    public static FqName childOfUnsafe(FqNameUnsafe parent, String name) {
        return parent.child(Name.identifier(name)).toSafe();
    }
}
