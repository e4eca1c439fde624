package unnamed;

/**
 * Marker of what a predefined signature says of one type in it (its nullability, mutability), as
 * SignatureRegistry keeps it by position.
 */
public interface TypeQualifier {
}
