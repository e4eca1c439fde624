package unnamed;

import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames;
import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * Names of the annotations that class files carry and the descriptor loader treats specially: a
 * Kotlin metadata, d Target, f Retention, i Documented, j Repeatable, l and m JetBrains' NotNull and
 * Nullable.
 */
public final class k55 {
    public static final FqName a = JvmAnnotationNames.METADATA_FQ_NAME;
    public static final FqName d = JvmAnnotationNames.TARGET_ANNOTATION;
    public static final FqName f = JvmAnnotationNames.RETENTION_ANNOTATION;
    public static final FqName i = JvmAnnotationNames.DOCUMENTED_ANNOTATION;
    public static final FqName j = JvmAnnotationNames.REPEATABLE_ANNOTATION;
    public static final FqName l = JvmAnnotationNames.JETBRAINS_NOT_NULL_ANNOTATION;
    public static final FqName m = JvmAnnotationNames.JETBRAINS_NULLABLE_ANNOTATION;

    private k55() {
    }
}
