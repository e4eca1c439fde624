package unnamed;

/**
 * Receives one module descriptor; what happens with it is up to the implementation.
 */
public interface Callback4 {

    /**
     * Called with a module.
     *
     * @param module the module.
     */
    void accept(ModuleDescriptor module);
}
