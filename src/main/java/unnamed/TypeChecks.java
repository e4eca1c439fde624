package unnamed;

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.FqNameUnsafe;

/**
 * Questions that the type utilities ask about a type.
 */
public final class TypeChecks {
    private TypeChecks() {
    }

    /** Whether the type checks can work with the type: it was resolved, not an error type. */
    public static boolean isSupported(AbstractAnnotatedType type) {
        return !(type.unwrap() instanceof UnresolvedType);
    }

    /** Whether the type is a simple type as it stands (not flexible). */
    public static boolean isSimpleType(AbstractAnnotatedType type) {
        return type.unwrap() instanceof BooleanType;
    }

    /**
     * Whether the type is the flexible type that spans every type, from Nothing to Any? (a dynamic type): no
     * intersection narrows it.
     */
    public static boolean isSpecialType(AbstractAnnotatedType type) {
        BaseBuilder unwrapped = type.unwrap();
        if (!(unwrapped instanceof FlexibleRange)) {
            return false;
        }
        BooleanType lower = ((FlexibleRange) unwrapped).getLowerBound();
        BooleanType upper = ((FlexibleRange) unwrapped).getUpperBound();
        return !lower.isMarkedNullable() && isClass(lower, StandardNames.FqNames.nothing)
                && upper.isMarkedNullable() && isClass(upper, StandardNames.FqNames.any);
    }

    private static boolean isClass(AbstractAnnotatedType type, FqNameUnsafe fqName) {
        ClassDescriptor2 classDescriptor = ChildrenUtils.getClassOf(type);
        FqName classFqName = classDescriptor == null ? null : ChildrenUtils.getFqName(classDescriptor);
        return classFqName != null && classFqName.toUnsafe().equals(fqName);
    }
}
