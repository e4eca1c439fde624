package unnamed;

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * Kotlin's standard names, from the served StandardNames: x is the built-ins' package name, "kotlin".
 */
public final class jaa {
    public static final Name x = StandardNames.BUILT_INS_PACKAGE_NAME;

    private jaa() {
    }
}
