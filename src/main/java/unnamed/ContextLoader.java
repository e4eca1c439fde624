package unnamed;

/**
 * A step of a backup or restore chain that needs Android permissions before it may run.
 */
public interface ContextLoader {
    /**
     * The permissions that must all be granted; an empty array when none is needed.
     */
    String[] getRequiredPermissions();
}
