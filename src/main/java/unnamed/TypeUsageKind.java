package unnamed;

/**
 * Where a Java type is used: in a common position, or as a supertype.
 */
public enum TypeUsageKind {
    COMMON, SUPERTYPE
}
