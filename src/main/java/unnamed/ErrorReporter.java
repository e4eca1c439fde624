package unnamed;

/**
 * Rethrows the errors that no operator may swallow (VM errors, ThreadDeath, linkage errors), and
 * turns others into unchecked exceptions.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void throwIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }

    /** Errors are thrown; a RuntimeException comes back as it is, another exception wrapped. */
    public static RuntimeException propagate(Throwable t) {
        return ExceptionHelper.toRuntimeException(t);
    }
}
