package unnamed;

/**
 * Marker of a class literal that an annotation argument holds.
 */
public interface ClassLiteral {
}
