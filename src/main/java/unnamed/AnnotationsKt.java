/*
 * Wraps an annotation context and its owner in a LazyAnnotations2 after rejecting either null
 * argument, passing fixed values for the remaining constructor arguments.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public final class AnnotationsKt {
    public static final Annotations createTypeAnnotations(AnnotationContext annotationContext, ConfigReader annotationsOwner) {
        Intrinsics.checkNotNullParameter(annotationContext, "<this>");
        Intrinsics.checkNotNullParameter(annotationsOwner, "annotationsOwner");
        return new LazyAnnotations2(annotationContext, annotationsOwner, false, 4, null);
    }
}
