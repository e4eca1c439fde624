package unnamed;

/**
 * Something that carries annotations: a type (AbstractAnnotatedType) or a declaration part
 * (Annotated2).
 */
public interface TypeMarker {
    Annotations getAnnotations();
}
