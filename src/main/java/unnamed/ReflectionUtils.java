package unnamed;

import java.lang.annotation.Annotation;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * The Kotlin class of an annotation and the Java class of a Kotlin class, as kotlin-stdlib's
 * JvmClassMappingKt gives them.
 */
public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static <T extends Annotation> KClass<? extends T> getAnnotationClass(T annotation) {
        return JvmClassMappingKt.getAnnotationClass(annotation);
    }

    public static <T> Class<T> getJavaClass(KClass<T> kClass) {
        return JvmClassMappingKt.getJavaClass(kClass);
    }
}
