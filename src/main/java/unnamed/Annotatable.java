package unnamed;

/**
 * Implemented by elements that return their annotations as a AnnotationList.
 */
public interface Annotatable {
    AnnotationList getAnnotations();
}
