package unnamed;

/**
 * Named options that settings hand out.
 */
public final class OptionSet {

    public static final class Option {
        public final String name;

        public Option(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
