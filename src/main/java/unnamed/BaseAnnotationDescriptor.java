package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue;
import kotlin.jvm.internal.Intrinsics;

/**
 * A Java annotation as a descriptor of the Kotlin annotation class fqName: its type is that class's
 * type in the context's module (an error type where the module has none), its source the reflected
 * annotation, and its value arguments the annotation's literal and enum entry arguments (an array,
 * class or nested annotation argument has no constant here). annotation is null for a declaration
 * that is deprecated in its Javadoc only.
 */
public class BaseAnnotationDescriptor implements AnnotationDescriptor {
    public final AnnotationContext c;
    public final MediaTrackSource annotation;
    public final FqName fqName;
    public final NotNullLazyValue<AbstractAnnotatedType> type;

    public BaseAnnotationDescriptor(AnnotationContext c, MediaTrackSource annotation, FqName fqName) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        this.c = c;
        this.annotation = annotation;
        this.fqName = fqName;
        this.type = c.getStorageManager().createLazyValue(() -> {
            ClassDescriptor2 annotationClass = DescriptorResolver.findClass(c.getModule(), ClassId.topLevel(fqName));
            BooleanType classType = annotationClass != null ? annotationClass.getName() : null;
            return classType == null ? ErrorTypes.createErrorType(ErrorKind.NOT_FOUND_FQNAME_FOR_JAVA_ANNOTATION, fqName.asString()) : classType;
        });
    }

    @Override
    public FqName getAnnotationType() {
        return fqName;
    }

    @Override
    public AbstractAnnotatedType getType() {
        return type.invoke();
    }

    @Override
    public SourceElement getSource() {
        if (annotation instanceof ReflectAnnotationDescriptor) {
            return new AnnotationSourceElement(((ReflectAnnotationDescriptor) annotation).annotation);
        }
        return SourceElement.NO_SOURCE;
    }

    @Override
    public Map<Name, ConstantValue<?>> getAllValueArguments() {
        Map<Name, ConstantValue<?>> arguments = new LinkedHashMap<>();
        if (annotation != null) {
            for (Named argument : annotation.getTracks()) {
                ConstantValue<?> value = null;
                if (argument instanceof ConstantValue2) {
                    value = ConstantConverter.INSTANCE.toConstant(((ConstantValue2) argument).get(), c.getModule());
                } else if (argument instanceof EnumValueElement) {
                    unnamed.ClassId enumClass = ((EnumValueElement) argument).classId();
                    value = new EnumValue(new ClassId(enumClass.getPackageFqName(), new FqName(enumClass.getShortClassName().asString()), false),
                            Name.identifier(((EnumValueElement) argument).entryName().asString()));
                }
                if (value != null) {
                    arguments.put(argument.getName(), value);
                }
            }
        }
        return arguments;
    }
}
