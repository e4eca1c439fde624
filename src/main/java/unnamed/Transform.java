package unnamed;

/**
 * Marker of a type substitutor that descriptors are substituted with.
 */
public interface Transform {
}
