/*
 * Describes a JVM type in one of three forms: a primitive wrapping a JvmPrimitiveType, an object
 * type held by its internal name, or an array of another descriptor, which can itself be an array.
 * The eight primitive descriptors are created once as static constants, and both the static
 * getters and the Companion return those same instances. toString passes the descriptor to
 * JvmTypeRenderer, so every subclass gets its text from that one renderer.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType;

public abstract class JvmTypeDescriptor {
    /**
     * Instance wrapper over the static getters; each of its methods returns the same shared
     * constant as the matching static getter.
     */
    public static final Companion Companion = new Companion(null);

    public static final PrimitiveType BOOLEAN = new PrimitiveType(JvmPrimitiveType.BOOLEAN);

    public static final PrimitiveType CHAR = new PrimitiveType(JvmPrimitiveType.CHAR);

    public static final PrimitiveType BYTE = new PrimitiveType(JvmPrimitiveType.BYTE);

    public static final PrimitiveType SHORT = new PrimitiveType(JvmPrimitiveType.SHORT);

    public static final PrimitiveType INT = new PrimitiveType(JvmPrimitiveType.INT);

    public static final PrimitiveType FLOAT = new PrimitiveType(JvmPrimitiveType.FLOAT);

    public static final PrimitiveType LONG = new PrimitiveType(JvmPrimitiveType.LONG);

    public static final PrimitiveType DOUBLE = new PrimitiveType(JvmPrimitiveType.DOUBLE);

    /**
     * Subclasses call this with null; it only forwards to the no-argument constructor, so the
     * marker value is never read.
     */
    public JvmTypeDescriptor(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final PrimitiveType getBooleanType() {
        return BOOLEAN;
    }

    public static final PrimitiveType getByteType() {
        return BYTE;
    }

    public static final PrimitiveType getCharType() {
        return CHAR;
    }

    public static final PrimitiveType getDoubleType() {
        return DOUBLE;
    }

    public static final PrimitiveType getFloatType() {
        return FLOAT;
    }

    public static final PrimitiveType getIntType() {
        return INT;
    }

    public static final PrimitiveType getLongType() {
        return LONG;
    }

    public static final PrimitiveType getShortType() {
        return SHORT;
    }

    @Override
    public String toString() {
        return JvmTypeRenderer.INSTANCE.render(this);
    }

    /**
     * Nests for multi-dimensional arrays: a two-dimensional int array is new ArrayType(new
     * ArrayType(getIntType())).
     */
    public static final class ArrayType extends JvmTypeDescriptor {

        public final JvmTypeDescriptor elementType;

        public ArrayType(JvmTypeDescriptor jvmType) {
            super(null);
            // A null element type throws here, and the exception names the parameter elementType.
            Intrinsics.checkNotNullParameter(jvmType, "elementType");
            this.elementType = jvmType;
        }

        public final JvmTypeDescriptor getElementType() {
            return this.elementType;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public final PrimitiveType getBoolean() {
            return JvmTypeDescriptor.getBooleanType();
        }

        public final PrimitiveType getByte() {
            return JvmTypeDescriptor.getByteType();
        }

        public final PrimitiveType getChar() {
            return JvmTypeDescriptor.getCharType();
        }

        public final PrimitiveType getDouble() {
            return JvmTypeDescriptor.getDoubleType();
        }

        public final PrimitiveType getFloat() {
            return JvmTypeDescriptor.getFloatType();
        }

        public final PrimitiveType getInt() {
            return JvmTypeDescriptor.getIntType();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final PrimitiveType getLong() {
            return JvmTypeDescriptor.getLongType();
        }

        public final PrimitiveType getShort() {
            return JvmTypeDescriptor.getShortType();
        }
    }

    public static final class ObjectType extends JvmTypeDescriptor {

        public final String internalName;

        public ObjectType(String str) {
            super(null);
            // A null name throws here, so getInternalName never returns null.
            Intrinsics.checkNotNullParameter(str, "internalName");
            this.internalName = str;
        }

        public final String getInternalName() {
            return this.internalName;
        }
    }

    /**
     * The static constants above are the instances the getters return. A separately constructed
     * PrimitiveType is a different object even for the same JvmPrimitiveType, since no equals is
     * defined here.
     */
    public static final class PrimitiveType extends JvmTypeDescriptor {

        public final JvmPrimitiveType primitiveType;

        public PrimitiveType(JvmPrimitiveType jvmPrimitiveType) {
            super(null);
            this.primitiveType = jvmPrimitiveType;
        }

        public final JvmPrimitiveType getPrimitiveType() {
            return this.primitiveType;
        }
    }

    public JvmTypeDescriptor() {
    }
}
