package unnamed;

/**
 * Marker of a type's classifier information in the type-system queries.
 */
public interface DynamicMarker {
}
