package unnamed;

public interface Parser<I> {

    /**
     * Turns one string into an I. The handling of null or malformed input is left to
     * implementations.
     */
    I parse(String value);
}
