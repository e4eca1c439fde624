package unnamed;

/**
 * Finds the item registered under a name.
 */
public interface gr5<I> {
    I a(String name);
}
