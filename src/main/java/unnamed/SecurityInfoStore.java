package unnamed;

/**
 * The account security code that this device keeps for the sync tasks (SecurityCodeManager's
 * secure storage and the code it holds after an authentication).
 */
public final class SecurityInfoStore {

    private SecurityInfoStore() {
    }

    /**
     * Forgets the stored code: the next sync then finds no local code and finishes without one.
     */
    public static void clear(TaskContext context) {
        SecurityCodeManager manager = context.getService(SecurityCodeManager.class);
        manager.secureStorage.aliasStore.setValue(null);
        manager.reset();
    }

    /**
     * The server refused the code held in memory, so it must be entered again.
     */
    public static void invalidate(TaskContext context) {
        context.getService(SecurityCodeManager.class).reset();
    }
}
