package unnamed;

/**
 * Makes the registry of generated extensions. Only the lite runtime is here, which registers
 * none, so it is a new, empty lite registry.
 */
public final class GeneratedRegistries {
    private GeneratedRegistries() {
    }

    public static ExtensionRegistry create() {
        return new ExtensionRegistry();
    }
}
