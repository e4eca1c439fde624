package unnamed;

/**
 * A boolean that a visitor sets and its caller reads afterwards.
 */
public final class bn8 {
    public boolean a;
}
