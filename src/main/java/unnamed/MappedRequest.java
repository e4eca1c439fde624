package unnamed;

/**
 * Marker of what an annotated element maps to (RequestMapper).
 */
public interface MappedRequest {
}
