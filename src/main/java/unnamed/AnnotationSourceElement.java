/*
 * Wraps a reflection Annotation as a SourceElement. The annotation must be non-null when
 * constructed, and the containing file is always the shared NamedItem3.EMPTY value.
 */
package unnamed;

import java.lang.annotation.Annotation;
import kotlin.jvm.internal.Intrinsics;

public final class AnnotationSourceElement implements SourceElement {

    public final Annotation annotation;

    public final Annotation getAnnotation() {
        return this.annotation;
    }

    @Override
    public NamedItem3 getContainingFile() {
        NamedItem3 source = NamedItem3.EMPTY;
        // The Kotlin check throws if the static field is null, naming it in the message.
        Intrinsics.checkNotNullExpressionValue(source, "NO_SOURCE_FILE");
        return source;
    }

    public AnnotationSourceElement(Annotation annotation) {
        Intrinsics.checkNotNullParameter(annotation, "annotation");
        this.annotation = annotation;
    }
}
