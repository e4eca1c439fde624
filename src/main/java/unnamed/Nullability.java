package unnamed;

/**
 * The nullability that a Java annotation gives a type: nullable, not null, or flexible by force.
 */
public enum Nullability {
    NULLABLE, NOT_NULL, FORCE_FLEXIBILITY
}
