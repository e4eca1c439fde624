package unnamed;

/**
 * An Observer of the Observable operators.
 */
public interface Observer2<T> extends Observer<T> {
}
