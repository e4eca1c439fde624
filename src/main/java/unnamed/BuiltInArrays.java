package unnamed;

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.builtins.UnsignedArrayType;
import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * The built-in array classes that an array constant's type may be built from, told by the type's
 * class name.
 */
public final class BuiltInArrays {
    private BuiltInArrays() {
    }

    private static FqName fqNameOf(AbstractAnnotatedType type) {
        ClassDescriptor2 descriptor = ChildrenUtils.getClassOf(type);
        return descriptor != null ? ChildrenUtils.getFqName(descriptor) : null;
    }

    /** kotlin.Array. */
    public static boolean c0(AbstractAnnotatedType type) {
        FqName fqName = fqNameOf(type);
        return fqName != null && fqName.toUnsafe().equals(StandardNames.FqNames.array);
    }

    /** An array of a primitive type (kotlin.IntArray ...). */
    public static boolean q0(AbstractAnnotatedType type) {
        FqName fqName = fqNameOf(type);
        return fqName != null && StandardNames.FqNames.arrayClassFqNameToPrimitiveType.containsKey(fqName.toUnsafe());
    }

    /** An array of an unsigned type (kotlin.UIntArray ...). */
    public static boolean D0(AbstractAnnotatedType type) {
        FqName fqName = fqNameOf(type);
        if (fqName != null && fqName.parent().equals(StandardNames.BUILT_INS_PACKAGE_FQ_NAME)) {
            for (UnsignedArrayType arrayType : UnsignedArrayType.values()) {
                if (arrayType.getTypeName().equals(fqName.shortName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
