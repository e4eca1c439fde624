package unnamed;

/**
 * An annotation argument whose value is itself an annotation (AnnotationHolder).
 */
public interface AnnotationSource extends Named {
    MediaTrackSource getAnnotation();
}
