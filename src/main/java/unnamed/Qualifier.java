package unnamed;

/**
 * The places in a Java declaration that a default nullability qualifier applies to.
 */
public enum Qualifier {
    METHOD_RETURN_TYPE, VALUE_PARAMETER, FIELD, TYPE_USE, TYPE_PARAMETER_BOUNDS, TYPE_PARAMETER
}
