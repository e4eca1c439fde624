package unnamed;

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * Package names that the built-in declarations stand in.
 */
public final class KnownFqNames {
    /** kotlin, the package of the built-in suspend function. */
    public static final FqName suspendClassPackage = StandardNames.BUILT_INS_PACKAGE_FQ_NAME;

    private KnownFqNames() {
    }
}
