/*
 * Holds a shared set of two Kotlin compiler-internal annotation names, NoInfer and Exact. The set
 * is built once in the static initializer and returned by getAnnotationFqNames().
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.Set;

public final class TypeAnnotations {

    public static final TypeAnnotations instance = new TypeAnnotations();

    public static final Set<FqName> annotationFqNames;

    static {
        annotationFqNames =
                CollectionUtils.setOf(
                        new FqName("kotlin.internal.NoInfer"),
                        new FqName("kotlin.internal.Exact")
                );
    }

    public final Set<FqName> getAnnotationFqNames() {
        return annotationFqNames;
    }

}
