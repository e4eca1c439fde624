package unnamed;

import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeEnhancementState;
import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * Reads type-qualifier annotations of one annotation model T under the given Java type enhancement
 * settings: a subclass tells an annotation's arguments as strings (only its value argument when
 * asked), its class's name, the key of its class and the annotations on that class.
 */
public abstract class AbstractAnnotationExtractor<T> {
    public final JavaTypeEnhancementState javaTypeEnhancementState;

    public AbstractAnnotationExtractor(JavaTypeEnhancementState javaTypeEnhancementState) {
        this.javaTypeEnhancementState = javaTypeEnhancementState;
    }

    public abstract Iterable<String> collectArgumentStrings(T annotation, boolean valueArgumentOnly);

    public abstract FqName getFqName(T annotation);

    public abstract Object getOwnerKey(T annotation);

    public abstract Iterable<T> getAnnotations(T annotation);
}
