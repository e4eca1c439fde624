package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;

/**
 * Maps a declaration's Java annotations to descriptors (LazyAnnotations2): each one as a descriptor
 * of its own class, except java.lang.Deprecated, which stands as Kotlin's Deprecated with the message
 * "Deprecated in Java", also for a declaration deprecated in its Javadoc only.
 */
public final class JavaAnnotationMapper {
    public static final JavaAnnotationMapper INSTANCE = new JavaAnnotationMapper();

    /** java.lang.Deprecated. */
    public static final FqName DEPRECATED_ANNOTATION = new FqName(Deprecated.class.getName());

    private JavaAnnotationMapper() {
    }

    /** Null for java.lang.Deprecated, which findMappedAnnotation gives under Kotlin's name. */
    public AnnotationDescriptor mapAnnotation(MediaTrackSource annotation, AnnotationContext c, boolean fromJava) {
        Intrinsics.checkNotNullParameter(annotation, "annotation");
        Intrinsics.checkNotNullParameter(c, "c");
        FqName fqName = annotation.getMetadata().asFqName();
        return fqName.equals(DEPRECATED_ANNOTATION) ? null : new BaseAnnotationDescriptor(c, annotation, fqName);
    }

    /** The Kotlin annotation kotlinName that the owner's Java annotations stand for, or null. */
    public AnnotationDescriptor findMappedAnnotation(FqName kotlinName, ConfigReader annotationOwner, AnnotationContext c) {
        Intrinsics.checkNotNullParameter(kotlinName, "kotlinName");
        Intrinsics.checkNotNullParameter(annotationOwner, "annotationOwner");
        if (kotlinName.equals(StandardNames.FqNames.deprecated)) {
            MediaTrackSource javaAnnotation = annotationOwner.findDescriptor(DEPRECATED_ANNOTATION);
            if (javaAnnotation != null || annotationOwner.hasPendingAnnotations()) {
                return new DeprecatedAnnotationDescriptor(javaAnnotation, c);
            }
        }
        return null;
    }
}
