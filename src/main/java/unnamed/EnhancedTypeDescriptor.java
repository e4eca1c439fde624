/*
 * Singleton marker annotation descriptor. Only getAnnotationType and toString return values; the
 * other accessors call unsupported(), which always throws IllegalStateException.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.Map;

public final class EnhancedTypeDescriptor implements AnnotationDescriptor {

    @Override
    public FqName getAnnotationType() {
        return Companion.resolveClassType(this);
    }

    public final Void unsupported() {
        throw new IllegalStateException("No methods should be called on this descriptor. Only its presence matters".toString());
    }

    @Override
    public Map<Name, ConstantValue<?>> getAllValueArguments() {
        unsupported();
        // Never reached, because unsupported() always throws; this line only ends the method
        // without a return value.
        throw null;
    }

    @Override
    public SourceElement getSource() {
        unsupported();
        throw null;
    }

    @Override
    public AbstractAnnotatedType getType() {
        unsupported();
        throw null;
    }

    @Override
    public String toString() {
        return "[EnhancedType]";
    }

    public static final EnhancedTypeDescriptor INSTANCE = new EnhancedTypeDescriptor();
}
