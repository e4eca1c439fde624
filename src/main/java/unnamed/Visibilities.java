package unnamed;

/**
 * The visibilities that the descriptor code names, and the checks on them.
 */
public final class Visibilities {
    public static final Visibilities INSTANCE = new Visibilities();

    private Visibilities() {
    }

    /** Private, or private to the receiver object. */
    public boolean isPrivate(Visibility visibility) {
        String name = visibility.name;
        return "private".equals(name) || "private_to_this".equals(name);
    }

    /** Visible in the class and its subclasses. */
    public static final class Protected extends Visibility {
        public static final Protected instance = new Protected();

        private Protected() {
            super("protected", true);
        }
    }

    /** Visible everywhere. */
    public static final class Public extends Visibility {
        public static final Public instance = new Public();

        private Public() {
            super("public", true);
        }
    }

    /** Visible in the declaring class only. */
    public static final class Private extends Visibility {
        public static final Private instance = new Private();

        private Private() {
            super("private", false);
        }
    }
}
