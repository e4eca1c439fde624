package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.builtins.BuiltInSerializerProtocol;

/**
 * Where the built-ins' serialized declarations of a package lie on the class path (kotlin/kotlin.kotlin_builtins),
 * as the served BuiltInSerializerProtocol names them.
 */
public final class po0 {
    public static final po0 r = new po0();

    private po0() {
    }

    public String r(FqName packageFqName) {
        Intrinsics.g(packageFqName, "fqName");
        return BuiltInSerializerProtocol.INSTANCE.getBuiltInsFilePath(packageFqName);
    }
}
