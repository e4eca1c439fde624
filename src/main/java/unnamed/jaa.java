package unnamed;

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * Kotlin's standard names, from the served StandardNames: x is the built-ins' package name, "kotlin";
 * a holds the built-in classes' names (y: kotlin.Deprecated).
 */
public final class jaa {
    public static final Name x = StandardNames.BUILT_INS_PACKAGE_NAME;

    private jaa() {
    }

    public static final class a {
        public static final FqName y = StandardNames.FqNames.deprecated;

        private a() {
        }
    }
}
