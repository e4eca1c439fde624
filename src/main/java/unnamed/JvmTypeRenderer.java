package unnamed;

import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType;

/**
 * Writes a JVM type as a descriptor: "[" before an array's element type, a primitive's one-letter
 * descriptor, and "L" + internal name + ";" for a class.
 */
public final class JvmTypeRenderer {
    public static final JvmTypeRenderer INSTANCE = new JvmTypeRenderer();

    private JvmTypeRenderer() {
    }

    public String render(JvmTypeDescriptor type) {
        if (type instanceof JvmTypeDescriptor.ArrayType) {
            return "[" + render(((JvmTypeDescriptor.ArrayType) type).getElementType());
        }
        if (type instanceof JvmTypeDescriptor.PrimitiveType) {
            JvmPrimitiveType primitiveType = ((JvmTypeDescriptor.PrimitiveType) type).getPrimitiveType();
            return primitiveType != null ? primitiveType.getDesc() : "V";
        }
        return "L" + ((JvmTypeDescriptor.ObjectType) type).getInternalName() + ";";
    }
}
