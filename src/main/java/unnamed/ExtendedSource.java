package unnamed;

/**
 * Marker interface that adds nothing to TypeSystemOperations except a separate type name.
 */
public interface ExtendedSource extends TypeSystemOperations {

}
