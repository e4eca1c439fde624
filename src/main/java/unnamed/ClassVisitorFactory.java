package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.name.Name;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Walks a loaded class's annotations, and its members' with their parameters', into ProtocolCodec's visitors, as
 * a class file's reader hands them on: each annotation's arguments by name, arrays element by element, enums as
 * their class and entry, class values as class literals.
 */
public final class ClassVisitorFactory {
    public static final ClassVisitorFactory instance = new ClassVisitorFactory();

    private ClassVisitorFactory() {
    }

    public void visitClass(Class<?> klass, ProtocolCodec.Reader2 visitor) {
        Intrinsics.checkNotNullParameter(klass, "klass");
        Intrinsics.checkNotNullParameter(visitor, "visitor");
        for (Annotation annotation : klass.getDeclaredAnnotations()) {
            visitAnnotation(visitor.beginChild(SourceElementFactory.classIdOf(annotation.annotationType()), SourceElement.NO_SOURCE), annotation);
        }
        visitor.onEnd();
    }

    /** Methods, then constructors (named <init>), then fields, each with its JVM descriptor. */
    public void visitMembers(Class<?> klass, ProtocolCodec.Resolver visitor) {
        Intrinsics.checkNotNullParameter(klass, "klass");
        Intrinsics.checkNotNullParameter(visitor, "visitor");
        for (Method method : klass.getDeclaredMethods()) {
            StringBuilder desc = new StringBuilder("(");
            for (Class<?> parameter : method.getParameterTypes()) {
                desc.append(descriptorOf(parameter));
            }
            desc.append(')').append(descriptorOf(method.getReturnType()));
            visitExecutable(visitor.lookup(Name.identifier(method.getName()), desc.toString()),
                    method.getDeclaredAnnotations(), method.getParameterAnnotations(), 0);
        }
        for (Constructor<?> constructor : klass.getDeclaredConstructors()) {
            Class<?>[] parameters = constructor.getParameterTypes();
            StringBuilder desc = new StringBuilder("(");
            for (Class<?> parameter : parameters) {
                desc.append(descriptorOf(parameter));
            }
            Annotation[][] parameterAnnotations = constructor.getParameterAnnotations();
            // An inner class's constructor takes its outer instance first, with no annotations of its own.
            visitExecutable(visitor.lookup(Name.special("<init>"), desc.append(")V").toString()),
                    constructor.getDeclaredAnnotations(), parameterAnnotations, parameters.length - parameterAnnotations.length);
        }
        for (Field field : klass.getDeclaredFields()) {
            ProtocolCodec.Reader2 fieldVisitor = visitor.bind(Name.identifier(field.getName()), descriptorOf(field.getType()), null);
            if (fieldVisitor != null) {
                for (Annotation annotation : field.getDeclaredAnnotations()) {
                    visitAnnotation(fieldVisitor.beginChild(SourceElementFactory.classIdOf(annotation.annotationType()), SourceElement.NO_SOURCE), annotation);
                }
                fieldVisitor.onEnd();
            }
        }
    }

    private void visitExecutable(ProtocolCodec.IndexedReader reader, Annotation[] annotations, Annotation[][] parameterAnnotations, int offset) {
        if (reader == null) {
            return;
        }
        for (Annotation annotation : annotations) {
            visitAnnotation(reader.beginChild(SourceElementFactory.classIdOf(annotation.annotationType()), SourceElement.NO_SOURCE), annotation);
        }
        for (int i = 0; i < parameterAnnotations.length; i++) {
            for (Annotation annotation : parameterAnnotations[i]) {
                visitAnnotation(reader.beginAt(i + offset, SourceElementFactory.classIdOf(annotation.annotationType()), SourceElement.NO_SOURCE), annotation);
            }
        }
        reader.onEnd();
    }

    /** Hands each argument of the annotation to the visitor (none when it is null), then ends it. */
    private void visitAnnotation(ProtocolCodec.Visitor visitor, Annotation annotation) {
        if (visitor == null) {
            return;
        }
        for (Method method : annotation.annotationType().getDeclaredMethods()) {
            Object value;
            try {
                method.setAccessible(true);
                value = method.invoke(annotation);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            visitArgument(visitor, Name.identifier(method.getName()), value);
        }
        visitor.onStart();
    }

    private void visitArgument(ProtocolCodec.Visitor visitor, Name name, Object value) {
        Class<?> type = value.getClass();
        if (type == Class.class) {
            visitor.onItem(name, new ClassLiteralValue((Class<?>) value));
        } else if (value instanceof Enum) {
            Enum<?> entry = (Enum<?>) value;
            visitor.onLink(name, SourceElementFactory.classIdOf(entry.getDeclaringClass()), Name.identifier(entry.name()));
        } else if (value instanceof Annotation) {
            Annotation nested = (Annotation) value;
            visitAnnotation(visitor.onNested(name, SourceElementFactory.classIdOf(nested.annotationType())), nested);
        } else if (type.isArray()) {
            ProtocolCodec.Builder builder = visitor.onGroup(name);
            if (builder == null) {
                return;
            }
            int length = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < length; i++) {
                Object element = java.lang.reflect.Array.get(value, i);
                if (element instanceof Class) {
                    builder.onError(new ClassLiteralValue((Class<?>) element));
                } else if (element instanceof Enum) {
                    Enum<?> entry = (Enum<?>) element;
                    builder.onRef(SourceElementFactory.classIdOf(entry.getDeclaringClass()), Name.identifier(entry.name()));
                } else if (element instanceof Annotation) {
                    Annotation nested = (Annotation) element;
                    visitAnnotation(builder.openChild(SourceElementFactory.classIdOf(nested.annotationType())), nested);
                } else {
                    builder.onScalar(element);
                }
            }
            builder.onFinish();
        } else {
            visitor.onValue(name, value);
        }
    }

    /** The JVM descriptor of a type: I, [J, Ljava/lang/String; ... */
    public static String descriptorOf(Class<?> type) {
        if (type.isArray()) {
            return "[" + descriptorOf(type.getComponentType());
        }
        if (type.isPrimitive()) {
            if (type == void.class) return "V";
            if (type == boolean.class) return "Z";
            if (type == long.class) return "J";
            return String.valueOf(Character.toUpperCase(type.getName().charAt(0)));
        }
        return "L" + type.getName().replace('.', '/') + ";";
    }

    /** A class value of an annotation argument: the class's id and how many array levels wrap it. */
    public static final class ClassLiteralValue implements ClassLiteral {
        public final ClassId classId;
        public final int arrayDimensions;

        public ClassLiteralValue(Class<?> klass) {
            int dimensions = 0;
            while (klass.isArray()) {
                dimensions++;
                klass = klass.getComponentType();
            }
            this.classId = SourceElementFactory.classIdOf(klass);
            this.arrayDimensions = dimensions;
        }

        @Override
        public String toString() {
            return classId + "[]".repeat(arrayDimensions);
        }
    }
}
