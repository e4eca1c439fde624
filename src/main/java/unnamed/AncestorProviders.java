package unnamed;

/**
 * The providers that nodes start with. DEFAULT provides no key, and gives a key's default value
 * when asked for one anyway.
 */
public final class AncestorProviders {
    public static final AncestorProvider DEFAULT = new AncestorProvider() {
        @Override
        public boolean matches(AncestorKey<?> key) {
            return false;
        }

        @Override
        public Object provide(AncestorKey<?> key) {
            return key.getDefault().invoke();
        }
    };

    private AncestorProviders() {
    }
}
