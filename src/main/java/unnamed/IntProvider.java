package unnamed;

/**
 * Supplies an int on demand.
 */
public interface IntProvider {
    int get();
}
