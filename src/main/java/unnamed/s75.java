package unnamed;

/**
 * The app's own name for a property's description, as a delegate's read receives it.
 */
public interface s75<V> {
    String getName();
}
