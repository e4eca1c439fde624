/*
 * Wraps an enum constant as an annotation argument value, giving the class id of its enum type and
 * the constant's name as the entry name.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.jvm.internal.Intrinsics;

/**
 * Annotation argument value that holds an enum entry.
 */
public final class EnumValueElement extends AnnotationBase implements AnnotationValue {
    public final Enum<?> enumValue;

    public EnumValueElement(Name name, Enum<?> value) {
        super(name, null);
        Intrinsics.checkNotNullParameter(value, "value");
        this.enumValue = value;
    }

    @Override
    public ClassId classId() {
        Class<?> referencedClass = this.enumValue.getClass();
        // A constant with its own body is an instance of an anonymous subclass, for which isEnum
        // is false, so the enclosing enum class is used instead.
        if (!referencedClass.isEnum()) {
            referencedClass = referencedClass.getEnclosingClass();
        }
     Intrinsics.checkNotNull(referencedClass);
        return SourceElementFactory.classIdOf(referencedClass);
    }

    @Override
    public Name entryName() {
        return Name.identifier(enumValue.name());
    }
}
