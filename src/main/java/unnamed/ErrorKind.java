package unnamed;

/**
 * Why a type could not be resolved; its debug message takes the type's text as its argument.
 */
public enum ErrorKind {
    NOT_FOUND_UNSIGNED_TYPE("Unsigned type %s not found"),
    INTERSECTION_OF_ERROR_TYPES("Intersection of error types %s"),
    ERROR_ENUM_TYPE("Not found the enum class %s of entry %s"),
    NOT_FOUND_FQNAME_FOR_JAVA_ANNOTATION("No class for the Java annotation %s");

    public final String debugMessage;

    ErrorKind(String debugMessage) {
        this.debugMessage = debugMessage;
    }
}
