package unnamed;

/**
 * The observer of an e46 source: its value, a completion without one, or an error.
 */
public interface z36<T> extends SingleObserverCallback2<T> {
}
