/*
 * Constant holding a long that is shown as an unsigned long. getType looks up the ULong class in
 * the module and returns its name as the type, or an error type when it is absent. toString prints
 * e.g. 5 as 5.toULong().
 */
package unnamed;
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;

public final class ULongValue extends ConstantValue3<Long> {
    public ULongValue(long value) {
        super(value);
    }

    @Override
    public AbstractAnnotatedType getType(TreeNode2 module) {
        ClassDescriptor2 unsignedOpt = DescriptorResolver.findClass(module, StandardNames.FqNames.uLong);
        BooleanType type = unsignedOpt != null ? unsignedOpt.getName() : null;
        if (type == null) {
            ErrorKind kind = ErrorKind.NOT_FOUND_UNSIGNED_TYPE;
            String typeName = "ULong";
            return ErrorTypes.createErrorType(kind, typeName);
        }
        return type;
    }

    @Override
    public String toString() {
        return ((Number)this.getValue()).longValue() + ".toULong()";
    }
}
