package unnamed;

/**
 * Makes the types that stand for what could not be resolved.
 */
public final class ErrorTypes {
    private ErrorTypes() {
    }

    /** An error type of that kind, its message formatted with the arguments ("UInt"). */
    public static BooleanType createErrorType(ErrorKind kind, String... arguments) {
        return new UnresolvedType("[Error type: " + String.format(kind.debugMessage, (Object[]) arguments) + "]");
    }

    /** Whether the class could not be resolved: its type is an error type. */
    public static boolean isError(ClassDescriptor2 descriptor) {
        return descriptor.getName() instanceof UnresolvedType;
    }
}
