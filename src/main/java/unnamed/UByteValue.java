/*
 * Constant value for an unsigned byte kept in a signed Java byte. Its type is looked up from the
 * module's UByte class, and an error type is used when that class is missing.
 */
package unnamed;
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.jvm.internal.Intrinsics;

public final class UByteValue extends ConstantValue3<Byte> {
    public UByteValue(byte value) {
        super(value);
    }

    @Override
    public AbstractAnnotatedType getType(TreeNode2 module) {
        Intrinsics.checkNotNullParameter(module, "module");
        ClassDescriptor2 ubyteClass = DescriptorResolver.findClass(module, StandardNames.FqNames.uByte);
        BooleanType type = ubyteClass != null ? ubyteClass.getName() : null;
        return type == null ? ErrorTypes.createErrorType(ErrorKind.NOT_FOUND_UNSIGNED_TYPE, "UByte") : type;
    }

    @Override
    public String toString() {
        // Prints the signed value, so a stored byte of -1 shows as -1.toUByte().
        return getValue().intValue() + ".toUByte()";
    }
}
