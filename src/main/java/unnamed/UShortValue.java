/*
 * Constant value holding a short that is typed and printed as an unsigned short.
 */
package unnamed;
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.jvm.internal.Intrinsics;

public final class UShortValue extends ConstantValue3<Short>  {
    public UShortValue(short value) {
        super(value);
    }

    @Override
    public AbstractAnnotatedType getType(TreeNode2 module) {
        Intrinsics.checkNotNullParameter(module, "module");
        BooleanType type;
        ClassDescriptor2 declarationDescriptor =
                DescriptorResolver.findClass(module, StandardNames.FqNames.uShort);
        if (declarationDescriptor != null) {
            type = declarationDescriptor.getName();
        } else {
            type = null;
        }
        return type == null ? ErrorTypes.createErrorType(ErrorKind.NOT_FOUND_UNSIGNED_TYPE, "UShort") : type;
    }

    @Override
    public String toString() {
        // Prints the signed int value of the stored short, so (short) -1 prints as
        // "-1.toUShort()".
        return ((Number)getValue()).intValue() + ".toUShort()";
    }
}
