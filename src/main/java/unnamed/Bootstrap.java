package unnamed;

public final class Bootstrap {
    static {
        // Reads a field of com.applovin.impl.z6.b when this class is first loaded.
        com.applovin.impl.z6.b value = ((com.applovin.impl.z6.b) null).a;
    }

    /**
     * Empty. Calling it only forces this class to load, which runs its static block.
     */
    public static void prepare() {}
}
