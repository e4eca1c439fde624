package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * An annotation read by reflection: its class's id (getMetadata), its class (getRenderer) and its
 * arguments, one for each of the annotation type's methods, by the method's name (getTracks).
 * Reflection sees compiled annotations only, so none is an external or a type-use one.
 */
public final class ReflectAnnotationDescriptor extends AbstractEventListener implements MediaTrackSource {
    public final Annotation annotation;

    public ReflectAnnotationDescriptor(Annotation annotation) {
        this.annotation = annotation;
    }

    @Override
    public ClassId getMetadata() {
        return SourceElementFactory.classIdOf(annotation.annotationType());
    }

    @Override
    public ClassDescriptor getRenderer() {
        return new ReflectedJavaClass(annotation.annotationType());
    }

    @Override
    public Collection<Named> getTracks() {
        Method[] methods = annotation.annotationType().getDeclaredMethods();
        Collection<Named> arguments = new ArrayList<>(methods.length);
        for (Method method : methods) {
            try {
                method.setAccessible(true);
                arguments.add(argumentOf(method.invoke(annotation), Name.identifier(method.getName())));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot read " + method.getName() + " of " + annotation, e);
            }
        }
        return arguments;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    /** The argument of that value's kind: an enum entry, an annotation, an array, a class or a literal. */
    public static AnnotationBase argumentOf(Object value, Name name) {
        if (value instanceof Enum) {
            return new EnumValueElement(name, (Enum<?>) value);
        } else if (value instanceof Annotation) {
            return new AnnotationHolder(name, (Annotation) value);
        } else if (value.getClass().isArray()) {
            return new ArrayAnnotationArgument(name, value);
        } else if (value instanceof Class) {
            return new ClassScope(name, (Class<?>) value);
        }
        return new ConstantValue2(name, value);
    }
}
