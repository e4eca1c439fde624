package unnamed;

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;

/**
 * Whether a declaration is one of Kotlin's built-ins: declared in a built-in package (kotlin, kotlin.collections ...).
 */
public final class BuiltinChecks {
    private BuiltinChecks() {
    }

    public static boolean isBuiltin(FunctionDescriptor descriptor) {
        VisitableNode2 container = descriptor.getContext();
        while (container instanceof Identifiable2) {
            container = ((Identifiable2) container).getContext();
        }
        return container instanceof PackageFragmentHolder
                && StandardNames.BUILT_INS_PACKAGE_FQ_NAMES.contains(((PackageFragmentHolder) container).getFqName());
    }
}
