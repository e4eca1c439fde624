package unnamed;

/**
 * Marker of a classifier descriptor: a class, type alias or type parameter.
 */
public interface ClassifierDescriptor2 {
}
