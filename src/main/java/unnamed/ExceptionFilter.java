package unnamed;

/**
 * Crashes that no handler may swallow, wherever they come from: the virtual machine's own errors
 * (out of memory, stack overflow), anywhere in the cause chain.
 */
public final class ExceptionFilter {
    private ExceptionFilter() {
    }

    public static boolean isNeverIgnored(Throwable e) {
        // Caps the walk at 100 links, so a cause chain that loops back still ends.
        for (int level = 0; e != null && level < 100; level++, e = e.getCause()) {
            if (e instanceof VirtualMachineError) {
                return true;
            }
        }
        return false;
    }
}
