package unnamed;

import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * Names that the annotation code compares with: the annotation that marks an enhanced nullability,
 * and the default annotation member "value".
 */
public final class BuiltInClassNames {
    public static final FqName ENHANCED_NULLABILITY_ANNOTATION = JvmAnnotationNames.ENHANCED_NULLABILITY_ANNOTATION;
    public static final Name VALUE = JvmAnnotationNames.DEFAULT_ANNOTATION_MEMBER_NAME;

    private BuiltInClassNames() {
    }
}
