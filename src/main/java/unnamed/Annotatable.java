package unnamed;

/**
 * Implemented by elements that return their annotations as a kw.
 */
public interface Annotatable {
    kw getAnnotations();
}
