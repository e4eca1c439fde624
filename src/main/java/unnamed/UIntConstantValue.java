/*
 * Holds an int constant typed as UInt. Its type comes from looking up the UInt class in the given
 * module, with a fallback to an error type when the lookup finds nothing. Its text is the int
 * followed by ".toUInt()", so 5 prints as 5.toUInt() and -1 as -1.toUInt().
 */
package unnamed;
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;

public final class UIntConstantValue extends ConstantValue3<Integer> {
    public UIntConstantValue(int value) {
        super(value);
    }
    
    @Override
    public AbstractAnnotatedType getType(TreeNode2 module) {
        ClassDescriptor2 ck = DescriptorResolver.findClass(module, StandardNames.FqNames.uInt);
        BooleanType type = ck != null ? ck.getName() : null;
        return type == null ? ErrorTypes.createErrorType(ErrorKind.NOT_FOUND_UNSIGNED_TYPE, "UInt") : type;
    }
    
    @Override
    public String toString() {
        return ((Number) this.getValue()).intValue() + ".toUInt()";
    }
}
