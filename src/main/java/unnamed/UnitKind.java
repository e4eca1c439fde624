package unnamed;

/**
 * The unit of a packed text size (see TextUnitValue): unspecified, sp or em, kept in bits 32 to 39.
 */
public final class UnitKind {
    public static final Companion Companion = new Companion();

    private UnitKind() {
    }

    public static boolean isEqual(long first, long second) {
        return first == second;
    }

    public static final class Companion {
        private Companion() {
        }

        public long unspecified() {
            return 0L;
        }

        public long sp() {
            return 0x100000000L;
        }

        public long em() {
            return 0x200000000L;
        }
    }
}
