package unnamed;

/**
 * Whether a Java collection type is read-only or mutable.
 */
public enum Mutability {
    READ_ONLY, MUTABLE
}
