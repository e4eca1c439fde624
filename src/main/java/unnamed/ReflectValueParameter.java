/*
 * Describes one method parameter from reflected data: its type, its annotation array, an optional
 * name and whether it is a vararg. Annotation lookups go to AnnotationsKt2 over the stored array,
 * and isFromSource always reports false.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.lang.annotation.Annotation;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ReflectValueParameter extends AbstractEventListener implements ValueParameterElement {
    public final String name;
    public final JavaTypeRef type;
    public final boolean isVarargFlag;
    public final Annotation[] reflectAnnotations;

    /**
     * type and reflectAnnotations are checked non-null at once; name is not checked and may be
     * null.
     */
    public ReflectValueParameter(JavaTypeRef type, Annotation[] reflectAnnotations, String name, boolean isVarargFlag) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(reflectAnnotations, "reflectAnnotations");
        this.type = type;
        this.reflectAnnotations = reflectAnnotations;
        this.name = name;
        this.isVarargFlag = isVarargFlag;
    }

    @Override
    public JavaTypeRef getType() { return type; }

    @Override
    public boolean isVararg() { return isVarargFlag; }

    /**
     * Returns null for a nameless parameter, otherwise wraps the string as an identifier.
     */
    @Override
    public Name getName() {
        String str = name;
        if (str != null) return Name.identifier(str);
        else return null;
    }

    @Override
    public boolean isFromSource() { return false; }

    @Override
    public ReflectAnnotationDescriptor findAnnotation(FqName fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        return AnnotationsKt2.findAnnotation(reflectAnnotations, fqName);
    }

    @Override
    public List<ReflectAnnotationDescriptor> getAnnotations() {
        return AnnotationsKt2.toAnnotationList(reflectAnnotations);
    }

    @Override
    public String toString() {
        // Example: a vararg parameter named args prints the class name, then ": vararg args: " and
        // the type. A nameless one prints null in the name slot.
        return ReflectValueParameter.class.getName() + ": " +
                (isVararg() ? "vararg " : "") + getName() + ": " + getType();
    }
}
